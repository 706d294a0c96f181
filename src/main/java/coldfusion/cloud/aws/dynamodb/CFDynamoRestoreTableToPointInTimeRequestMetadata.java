/*
 * Keeps one lazily created instance whose consumer map links the RestoreDateTime, SourceTableName,
 * TargetTableName and UseLatestRestorableTime keys to RestoreTableToPointInTimeRequest.Builder
 * setters. Each lambda first casts the raw value with FieldTypecastUtil. Only SourceTableName and
 * TargetTableName carry NotNullValidator; the other two entries pass null for their validator
 * list. Two private helpers turn a list of maps into lists of secondary index objects through
 * CFDynamoDbUtils.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.runtime.Cast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.LocalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableToPointInTimeRequest;

public class CFDynamoRestoreTableToPointInTimeRequestMetadata {

	/**
	 * Volatile so a thread that reads a non-null value outside the lock in getInstance sees the
	 * finished object, with its consumer map already filled.
	 */
	static volatile CFDynamoRestoreTableToPointInTimeRequestMetadata instance = null;
	
	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists. The
	 * inner test stops two threads that both saw null from each building an instance.
	 */
	public static CFDynamoRestoreTableToPointInTimeRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoRestoreTableToPointInTimeRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoRestoreTableToPointInTimeRequestMetadata();
			}
		}
		return instance;
	}
	
	/**
	 * Field initializers run before the constructor body, so this map already exists when the puts
	 * below run.
	 */
	ConsumerMap<RestoreTableToPointInTimeRequest.Builder> consumerMap = new ConsumerMap<RestoreTableToPointInTimeRequest.Builder>();
	
	private CFDynamoRestoreTableToPointInTimeRequestMetadata() {

		consumerMap.put("RestoreDateTime", new ConsumerValidator<RestoreTableToPointInTimeRequest.Builder>(
				(filler, val) -> {
					filler.restoreDateTime(FieldTypecastUtil.INSTANCE.getInstantProperty(val));
				}, null));
		
		consumerMap.put("SourceTableName", new ConsumerValidator<RestoreTableToPointInTimeRequest.Builder>(
				(filler, val) -> {
					filler.sourceTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		consumerMap.put("TargetTableName", new ConsumerValidator<RestoreTableToPointInTimeRequest.Builder>(
				(filler, val) -> {
					filler.targetTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		consumerMap.put("UseLatestRestorableTime", new ConsumerValidator<RestoreTableToPointInTimeRequest.Builder>(
				(filler, val) -> {
					filler.useLatestRestorableTime(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
				}, null));
		
	}
	
	/**
	 * Casts value with Cast._List, then converts each element, cast to Map, into a
	 * LocalSecondaryIndex, keeping list order. An element that is not a Map throws
	 * ClassCastException, and an empty list gives an empty result.
	 */
	private static final List<LocalSecondaryIndex> getLocalSecIndexList(Object value) {
		List indexList = Cast._List(value);
		List<LocalSecondaryIndex> resultList = new ArrayList<LocalSecondaryIndex>();
		indexList.forEach(o -> {
			resultList.add(CFDynamoDbUtils.getLocalSecondaryIndex((Map) o));
		});
		return resultList;
	}
	
	/**
	 * Works like getLocalSecIndexList but builds GlobalSecondaryIndex objects through
	 * CFDynamoDbUtils.getGlobalSecondaryIndex.
	 */
	private static final List<GlobalSecondaryIndex> getGlobalSecIndexList(Object value) {
		List indexList = Cast._List(value);
		List<GlobalSecondaryIndex> resultList = new ArrayList<GlobalSecondaryIndex>();
		indexList.forEach(o -> {
			resultList.add(CFDynamoDbUtils.getGlobalSecondaryIndex((Map) o));
		});
		return resultList;
	}

	public ConsumerMap<RestoreTableToPointInTimeRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared instance, so every later getInstance caller gets the new map.
	 */
	public void setConsumerMap(ConsumerMap<RestoreTableToPointInTimeRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
