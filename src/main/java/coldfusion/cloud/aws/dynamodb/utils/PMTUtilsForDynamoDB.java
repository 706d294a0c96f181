/*
 * Records metrics for DynamoDB calls in the request monitor. A caller first calls
 * startDynamoDBMonitoring, which fires a function-start event and returns a TagAttributeList only
 * when the current request is monitored, and null otherwise. That result is later passed to
 * endDynamoDBMonitoring, which returns at once on null, so unmonitored requests do no metric work.
 * When a response map is given, the end call pulls attributes for each API from the request
 * parameter map and the response map before firing the function-end event. catchErrorMetrics adds
 * error attributes from a DynamoDbException to the same list.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import coldfusion.monitor.Configuration;
import coldfusion.monitor.beans.TagAttributeList;
import coldfusion.monitor.event.RequestMonitorEventProcessor;
import coldfusion.monitor.util.RequestMonitorData;
import coldfusion.runtime.Struct;
import coldfusion.util.RB;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

/*  Class to support Performance Monitoring Toolkit */

public class PMTUtilsForDynamoDB {
	private static final Log logger = LogFactory.getLog(PMTUtilsForDynamoDB.class);

	/**
	 * Adds failure attributes only when both arguments are non-null and cloud service metrics are
	 * enabled; otherwise the list comes back unchanged, possibly null.
	 */
	public static <T extends DynamoDbException> TagAttributeList catchErrorMetrics(T e, TagAttributeList tagAttributeList) {
		if (e == null || tagAttributeList == null || !Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().isCloudServiceMetrics()) {
			return tagAttributeList;
		}

		// ERRORTYPE is the simple class name: for a class named a.b.ResourceNotFoundException the
		// split on dots gives three parts and the last, ResourceNotFoundException, is used.
		String[] errorType = e.getClass().getName().split("\\.");
		return tagAttributeList.addTagAttribute("StatusText", e.getMessage()).addTagAttribute("ERRORTYPE", errorType[errorType.length - 1])
				.addTagAttribute("status_code", "Failure").addTagAttribute("ClockSkewException", e.isClockSkewException())
				.addTagAttribute("ThrottlingException", e.isThrottlingException());
	}

	/**
	 * Reads HttpResponse.StatusText from the response; a missing HttpResponse or StatusText
	 * throws, and the catch in updateTagAttributeList logs it, so status_code Success is then not
	 * added.
	 */
	private static void updateSuccessHttpResponse(Map customizedResponseStruct, TagAttributeList tempAttributeList) {
		if (customizedResponseStruct == null) {
			return;
		}
		tempAttributeList.addTagAttribute("StatusText", ((Map) customizedResponseStruct.get("HttpResponse")).get("StatusText").toString())
				.addTagAttribute("status_code", "Success");
	}

	public static TagAttributeList startDynamoDBMonitoring(DynamoDBApisName name, TagAttributeList tagAttributeList) {
		RequestMonitorData rmd = RequestMonitorData.getCurrent();
		// Without a monitored request no start event fires and null is returned, which the end
		// call treats as "skip recording".
		if (rmd != null && rmd.doMonitor()) {
			RequestMonitorEventProcessor.onFunctionStart(name.name(), null, true);
			return TagAttributeList.getInstance(tagAttributeList);
		}
		return null;
	}

	public static void endDynamoDBMonitoring(DynamoDBApisName name, TagAttributeList tempAttributeList, Map paramMap, Map customizedResponseStruct) {
		if (tempAttributeList == null) {
			return;
		}
		// Without a response map, only attributes already on the list, such as those from
		// catchErrorMetrics, are sent with the end event.
		if (customizedResponseStruct != null) {
			updateTagAttributeList(name, tempAttributeList, paramMap, customizedResponseStruct);
		}
		// The end event uses the same name.name() as the start event and sends the attributes of
		// TagAttributeList.getInstance(tempAttributeList).
		RequestMonitorEventProcessor.onFunctionEnd(name.name(), null, TagAttributeList.getInstance(tempAttributeList).getTagAttributes(), true);
	}

	/**
	 * Any missing key or unexpected type in either map throws inside the try; the catch only logs,
	 * so a metric gap never fails the DynamoDB call, and attributes added before the failure stay
	 * on the list.
	 */
	private static void updateTagAttributeList(DynamoDBApisName name, TagAttributeList tempAttributeList, Map paramMap, Map customizedResponseStruct) {
		try {
			// Enrichment runs when cloud service metrics or query metrics are enabled, while
			// catchErrorMetrics needs cloud service metrics.
			if (!Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().isCloudServiceMetrics()
					&& !Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().isQueryMetrics()) {
				return;
			}
			// Response keys are spelt as the SDK names them (TableDescription, Attributes, Count),
			// so they also match when caseSensitiveReturn makes the response case-sensitive.
			switch (name) {
			case createTable:
			case deleteTable:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				// TableDescription must be in the response; if it is absent the cast result is
				// null, the get throws, and the catch below ends enrichment.
				tempAttributeList.addTagAttribute("tableArn", ((Map) customizedResponseStruct.get("TableDescription")).get("TableArn"));
				tempAttributeList.addTagAttribute("TableStatus", ((Map) customizedResponseStruct.get("TableDescription")).get("TableStatus"));
				break;
			case createGlobalTable:
			case updateGlobalTable:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("GlobalTableName"));
				tempAttributeList.addTagAttribute("tableArn", ((Map) customizedResponseStruct.get("GlobalTableDescription")).get("GlobalTableArn"));
				tempAttributeList.addTagAttribute("TableStatus", ((Map) customizedResponseStruct.get("GlobalTableDescription")).get("GlobalTableStatus"));
				tempAttributeList.addTagAttribute("OperationType", "write");
				break;
			case createBackup:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				tempAttributeList.addTagAttribute("tableArn", ((Map) customizedResponseStruct.get("BackupDetails")).get("BackupArn"));
				break;
			case putItem:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				// ExpectedCount is the number of attributes sent in Item and ActualCount the
				// number returned in Attributes; if Attributes is absent, enrichment ends here
				// without the success status.
				tempAttributeList.addTagAttribute("ExpectedCount", ((Map) paramMap.get("Item")).size());
				tempAttributeList.addTagAttribute("ActualCount", ((Map) customizedResponseStruct.get("Attributes")).size());
				tempAttributeList.addTagAttribute("OperationType", "write");
				break;
			case updateItem:
			case deleteItem:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				tempAttributeList.addTagAttribute("ExpectedCount", ((Struct) paramMap.get("Key")).size());
				tempAttributeList.addTagAttribute("ActualCount", ((Map) customizedResponseStruct.get("Attributes")).size());
				tempAttributeList.addTagAttribute("OperationType", "read");
				tempAttributeList.addTagAttribute("OperationType", "write");
				break;
			case getItem:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				// Here both counts are passed as strings, while putItem, updateItem and deleteItem
				// pass int sizes.
				tempAttributeList.addTagAttribute("ExpectedCount", String.valueOf(((Struct) paramMap.get("Key")).size()));
				tempAttributeList.addTagAttribute("ActualCount", String.valueOf(((Map) customizedResponseStruct.get("Item")).size()));
				tempAttributeList.addTagAttribute("OperationType", "read");
				break;
			case batchGetItem:
				// Counts the keys of the Responses map, not the items inside its values.
				tempAttributeList.addTagAttribute("ActualCount", ((Map) customizedResponseStruct.get("Responses")).size());
				tempAttributeList.addTagAttribute("OperationType", "read");
				break;
			case transactGetItems:
				// Only the first transact item's Get.TableName is reported; an empty TransactItems
				// list throws IndexOutOfBoundsException, which the catch below logs.
				tempAttributeList.addTagAttribute("TableName",
						((Struct) ((ArrayList<Struct>) paramMap.get("TransactItems")).get(0).get("Get")).get("TableName"));
				tempAttributeList.addTagAttribute("ActualCount", ((ArrayList) customizedResponseStruct.get("Responses")).size());
				tempAttributeList.addTagAttribute("OperationType", "read");
				break;
			case transactWriteItems:
			case batchWriteItem:
				tempAttributeList.addTagAttribute("OperationType", "write");
				break;
			case query:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				tempAttributeList.addTagAttribute("ActualCount", customizedResponseStruct.get("Count"));
				tempAttributeList.addTagAttribute("OperationType", "read");
				break;
			case scan:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				tempAttributeList.addTagAttribute("ActualCount", customizedResponseStruct.get("Count"));
				// For scan, ExpectedCount is ScannedCount, the items examined, and ActualCount is
				// Count, the items returned after filtering.
				tempAttributeList.addTagAttribute("ExpectedCount", customizedResponseStruct.get("ScannedCount"));
				tempAttributeList.addTagAttribute("OperationType", "read");
				break;
			case updateTimeToLive:
			case describeTable:
			case describeTimeToLive:
			case updateContinuousBackups:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				break;
			case updateTable:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("TableName"));
				// ProvisionedThroughput must be present in the parameters; without it the cast
				// result is null and the get throws, so the later capacity and status attributes
				// are skipped.
				tempAttributeList.addTagAttribute("ReadCapacityUnits", ((Map) paramMap.get("ProvisionedThroughput")).get("ReadCapacityUnits"));
				tempAttributeList.addTagAttribute("WriteCapacityUnits", ((Map) paramMap.get("ProvisionedThroughput")).get("WriteCapacityUnits"));
				tempAttributeList.addTagAttribute("TableStatus", ((Map) customizedResponseStruct.get("TableDescription")).get("TableStatus"));
				tempAttributeList.addTagAttribute("OperationType", "write");
				break;
			case describeGlobalTable:
				tempAttributeList.addTagAttribute("TableName", paramMap.get("GlobalTableName"));
				break;
			case describeBackup:
				tempAttributeList.addTagAttribute("BackupArn", paramMap.get("BackupArn"));
				break;
			case describeGlobalTableSettings:
				tempAttributeList.addTagAttribute("GlobalTableName", paramMap.get("GlobalTableName"));
				break;
			case listTables:
				// Count is the number of names in the TableNames list of this response.
				tempAttributeList.addTagAttribute("Count", ((ArrayList<String>) customizedResponseStruct.get("TableNames")).size());
				break;
			case restoreTableToPointInTime:
				tempAttributeList.addTagAttribute("SourceTableName", paramMap.get("SourceTableName"));
				tempAttributeList.addTagAttribute("TargetTableName", paramMap.get("TargetTableName"));
				break;
			case restoreTableFromBackup:
				tempAttributeList.addTagAttribute("TargetTableName", paramMap.get("TargetTableName"));
				break;
			}
			// Reached only when the switch finishes without throwing, so the success status is
			// added only after all of that API's attributes were added; APIs with no case get the
			// success status alone.
			updateSuccessHttpResponse(customizedResponseStruct, tempAttributeList);
		} catch (Exception e) {
			// Only the resource-bundle message is logged; the exception itself is not.
			logger.info(RB.getString(PMTUtilsForDynamoDB.class, "Util.PmtMonitoringError"));
		}
	}
}
