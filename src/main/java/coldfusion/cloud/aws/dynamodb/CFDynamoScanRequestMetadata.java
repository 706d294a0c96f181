/*
 * Keeps one lazily created instance whose consumer map covers the ScanRequest input keys. Each
 * entry casts the raw value with FieldTypecastUtil and passes it to the matching
 * ScanRequest.Builder setter. Only TableName carries NotNullValidator. Several values go through
 * CFDynamoDbUtils first: ExclusiveStartKey uses getKeyList, ExpressionAttributeValues uses
 * getExprAttrValuesMap, and ExpressionAttributeNames and FilterExpression use the percent-to-hash
 * replacement helpers. CFDynamoScanWithTypeRequestMetadata registers the same keys but converts
 * the two attribute-value maps differently.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ScanRequest;

public class CFDynamoScanRequestMetadata {

	/**
	 * Volatile gives safe publication of the instance, which getInstance reads without the lock.
	 */
	static volatile CFDynamoScanRequestMetadata instance = null;
	
	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * test inside it means only one instance is ever built.
	 */
	public static CFDynamoScanRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoScanRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoScanRequestMetadata();
			}
		}
		return instance;
	}
	
	/**
	 * Created by the field initializer, before the constructor body fills it.
	 */
	ConsumerMap<ScanRequest.Builder> consumerMap = new ConsumerMap<ScanRequest.Builder>();
	
	private CFDynamoScanRequestMetadata() {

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
					// The raw map is converted with CFDynamoDbUtils.getKeyList, not with the typed
					// conversion that the typed scan metadata uses.
					filler.exclusiveStartKey(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// The names map goes through replacePercentToHashInMap. FilterExpression below
					// goes through the string form, replacePercentToHashInStr.
					filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));

		consumerMap.put("FilterExpression", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.filterExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val)));
				}, null));

		consumerMap.put("IndexName", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("Limit", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// Limit, Segment and TotalSegments are all cast with getIntegerProperty before
					// reaching the builder.
					filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
				}, null));
		
		consumerMap.put("ProjectionExpression", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// Unlike FilterExpression, this string goes to the builder without the
					// percent-to-hash replacement.
					filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
					// ReturnConsumedCapacity and Select are passed as strings, so they use the
					// String overloads of these SDK builder setters.
					filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
		consumerMap.put("Segment", new ConsumerValidator<ScanRequest.Builder>(
				(filler, val) -> {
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

	public void setConsumerMap(ConsumerMap<ScanRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
