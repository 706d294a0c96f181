/*
 * Keeps one lazily created instance whose consumer map covers the same ScanRequest keys as
 * CFDynamoScanRequestMetadata, with TableName the only key that carries NotNullValidator. The
 * difference is that ExclusiveStartKey and ExpressionAttributeValues are both converted with
 * CFDynamoDbUtils.getAttributeValueMapWithDataType. ExpressionAttributeNames and FilterExpression
 * still go through the percent-to-hash replacement helpers. The other keys are cast with
 * FieldTypecastUtil and passed straight to the builder.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ScanRequest;

public class CFDynamoScanWithTypeRequestMetadata {

	/**
	 * Volatile so the unlocked read in getInstance sees a fully constructed instance.
	 */
	static volatile CFDynamoScanWithTypeRequestMetadata instance = null;
	
	/**
	 * Double-checked locking: after the first call, this only reads the field and returns it.
	 */
	public static CFDynamoScanWithTypeRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoScanWithTypeRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoScanWithTypeRequestMetadata();
			}
		}
		return instance;
	}
	
	ConsumerMap<ScanRequest.Builder> consumerMap = new ConsumerMap<ScanRequest.Builder>();
	
	private CFDynamoScanWithTypeRequestMetadata() {

		consumerMap.put("TableName", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		consumerMap.put("ConsistentRead", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
				}, null));
		
		consumerMap.put("ExclusiveStartKey", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// The start key uses the typed conversion, getAttributeValueMapWithDataType,
					// instead of getKeyList.
					filler.exclusiveStartKey(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// The values map uses the same typed conversion as ExclusiveStartKey, not
					// getExprAttrValuesMap.
					filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("FilterExpression", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// Placeholders in the filter string go through replacePercentToHashInStr, the
					// string form of the replacement applied to ExpressionAttributeNames.
					filler.filterExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val)));
				}, null));

		consumerMap.put("IndexName", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("Limit", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
				}, null));
		
		consumerMap.put("ProjectionExpression", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// The projection string is passed through unchanged, with no percent-to-hash
					// replacement.
					filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("Segment", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// Segment and TotalSegments are both cast with getIntegerProperty and set
					// independently of each other.
					filler.segment(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
				}, null));
		
		consumerMap.put("TotalSegments", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.totalSegments(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
				}, null));
		
		consumerMap.put("Select", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.select(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
	}
	
	public ConsumerMap<ScanRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared instance, so every later getInstance caller is affected.
	 */
	public void setConsumerMap(ConsumerMap<ScanRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

	
}
