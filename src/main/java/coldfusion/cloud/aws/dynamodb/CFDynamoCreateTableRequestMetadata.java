/*
 * Defines how an input map is turned into a CreateTableRequest.Builder: each key maps to a lambda
 * that casts its value and, for nested parts, converts it through CFDynamoDbUtils or the two
 * private index-list helpers. TableName, KeySchema and AttributeDefinitions carry a
 * NotNullValidator. The other seven keys pass null instead of a validator list. Unlike the sibling
 * metadata classes, getInstance builds a new instance, and so a new map, on every call.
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

import software.amazon.awssdk.services.dynamodb.model.CreateTableRequest;
import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.LocalSecondaryIndex;

public class CFDynamoCreateTableRequestMetadata {
	/**
	 * Overwritten on each getInstance call. No code here reads it except as that method's return
	 * value.
	 */
	static CFDynamoCreateTableRequestMetadata instance = null;

	/**
	 * Assigned in the constructor, so every instance starts with its own freshly filled map.
	 */
	ConsumerMap<CreateTableRequest.Builder> consumerMap = null;

	/**
	 * Has no null check: each call constructs a new object under the class lock and returns it.
	 * Changes made through setConsumerMap therefore do not carry over to the next caller.
	 */
	public static CFDynamoCreateTableRequestMetadata getInstance() {
		synchronized (CFDynamoCreateTableRequestMetadata.class) {
			instance = new CFDynamoCreateTableRequestMetadata();
			return instance;
		}
	}

	private CFDynamoCreateTableRequestMetadata() {
		consumerMap = new ConsumerMap<CreateTableRequest.Builder>();
		consumerMap.put("TableName", new ConsumerValidator<CreateTableRequest.Builder>(
				(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

		consumerMap.put("KeySchema",
				new ConsumerValidator<CreateTableRequest.Builder>(
					(filler, val) -> filler.keySchema(CFDynamoDbUtils.getKeySchemaElementList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
						Arrays.asList(NotNullValidator.INSTANCE)));

		// The raw value goes straight to getAttributeDefList without a FieldTypecastUtil cast
		// first, unlike the neighbouring entries.
		consumerMap.put("AttributeDefinitions",
				new ConsumerValidator<CreateTableRequest.Builder>(
					(filler, val) -> filler.attributeDefinitions(CFDynamoDbUtils.getAttributeDefList(val)),
						Arrays.asList(NotNullValidator.INSTANCE)));

		// This entry and BillingMode have no validator list. BillingMode is set from a plain
		// string.
		consumerMap.put("ProvisionedThroughput", new ConsumerValidator<CreateTableRequest.Builder>(
				(filler, val) -> filler.provisionedThroughput(
					CFDynamoDbUtils.getProvisionedThroughput(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

		consumerMap.put("BillingMode", new ConsumerValidator<CreateTableRequest.Builder>(
				(filler, val) -> filler.billingMode(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));

		// The list is converted by getGlobalSecIndexList, which turns each element into a
		// GlobalSecondaryIndex.
		consumerMap.put("GlobalSecondaryIndexes",
				new ConsumerValidator<CreateTableRequest.Builder>(
						(filler, val) -> filler.globalSecondaryIndexes(getGlobalSecIndexList(FieldTypecastUtil.INSTANCE
								.getListProperty(val))),
						null));

		consumerMap.put("LocalSecondaryIndexes",
				new ConsumerValidator<CreateTableRequest.Builder>(
						(filler, val) -> filler.localSecondaryIndexes(getLocalSecIndexList(FieldTypecastUtil.INSTANCE
								.getListProperty(val))),
						null));

		consumerMap.put("SSESpecification", new ConsumerValidator<CreateTableRequest.Builder>(
				(filler, val) -> filler.sseSpecification(
					CFDynamoDbUtils.getSSESpecification(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

		consumerMap.put("StreamSpecification", new ConsumerValidator<CreateTableRequest.Builder>(
				(filler, val) -> filler.streamSpecification(
					CFDynamoDbUtils.getStreamSpecification(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

		// Tags must cast to a list, and getTagList converts it for the builder.
		consumerMap.put("Tags",
				new ConsumerValidator<CreateTableRequest.Builder>(
					(filler, val) -> filler.tags(CFDynamoDbUtils.getTagList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
						null));
	}

	/**
	 * Casts the input with Cast._List and converts each element in order through
	 * CFDynamoDbUtils.getGlobalSecondaryIndex. For example, a list of three index maps yields
	 * three GlobalSecondaryIndex objects, and an empty list yields an empty result.
	 */
	private static final List<GlobalSecondaryIndex> getGlobalSecIndexList(Object value) {
		List indexList = Cast._List(value);
		List<GlobalSecondaryIndex> resultList = new ArrayList<>();

		// Each element is cast straight to Map, so an element of any other type throws a
		// ClassCastException and ends the conversion.
		indexList.forEach((Object o) -> resultList.add(CFDynamoDbUtils.getGlobalSecondaryIndex((Map) o)));

		return resultList;
	}

	/**
	 * Mirrors getGlobalSecIndexList for local indexes and applies the same direct Map cast to each
	 * element.
	 */
	private static final List<LocalSecondaryIndex> getLocalSecIndexList(Object value) {
		List indexList = Cast._List(value);
		List<LocalSecondaryIndex> resultList = new ArrayList<>();

		indexList.forEach((Object o) -> resultList.add(CFDynamoDbUtils.getLocalSecondaryIndex((Map) o)));

		return resultList;
	}

	public ConsumerMap<CreateTableRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Affects only this instance, because getInstance returns a new one on each call.
	 */
	public void setConsumerMap(ConsumerMap<CreateTableRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
