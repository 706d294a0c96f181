/*
 * Holds the field-to-builder mapping used to fill a DynamoDB ConditionCheck from a loosely typed
 * input map. The map is built once in the private constructor and shared through a lazily created
 * singleton. Each entry pairs an input key with a lambda and a validator list. The lambda casts
 * the value with FieldTypecastUtil, optionally converts it through CFDynamoDbUtils, and sets it on
 * a ConditionCheck.Builder. Key, TableName and ConditionExpression carry a NotNullValidator, while
 * the other three entries pass null instead of a validator list.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ConditionCheck;

public class CFDynamoConditionCheckWithTypeMetadata {
	/**
	 * Declared volatile so that a thread passing the unsynchronized null check in getInstance sees
	 * a fully constructed object, not a partly initialised one.
	 */
	static volatile CFDynamoConditionCheckWithTypeMetadata instance = null;

	ConsumerMap<ConditionCheck.Builder> consumerMap = new ConsumerMap<ConditionCheck.Builder>();

	/**
	 * Uses double-checked locking: the outer check skips the lock once the instance exists, and
	 * the inner check stops a second thread that waited on the lock from building another copy.
	 */
	public static CFDynamoConditionCheckWithTypeMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoConditionCheckWithTypeMetadata.class) {
				if (instance == null) instance = new CFDynamoConditionCheckWithTypeMetadata();
			}
		}
		return instance;
	}

	private CFDynamoConditionCheckWithTypeMetadata() {

		// The value is cast to a string, and a NotNullValidator is attached to this entry.
		consumerMap.put("TableName", new ConsumerValidator<ConditionCheck.Builder>(
				(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

		// The expression string is passed through CFDynamoDbUtils.replacePercentToHashInStr before
		// it reaches the builder, and ExpressionAttributeNames below applies the map form of the
		// same conversion.
		consumerMap.put("ConditionExpression",
				new ConsumerValidator<ConditionCheck.Builder>(
						(filler, val) -> filler
								.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
						Arrays.asList(NotNullValidator.INSTANCE)));

		// Key is cast to a map and converted by getAttributeValueMapWithDataType into the
		// attribute-value form the builder takes. ExpressionAttributeValues goes through the same
		// conversion.
		consumerMap.put("Key",
				new ConsumerValidator<ConditionCheck.Builder>((filler, val) -> filler.key(
						CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
						Arrays.asList(NotNullValidator.INSTANCE)));

		consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<ConditionCheck.Builder>(
				(filler, val) -> filler
						.expressionAttributeNames(
								CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
				null));

		consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<ConditionCheck.Builder>(
				(filler, val) -> filler.expressionAttributeValues(
						CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
						null));

		// Passed through as a plain string with no validator list.
		consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<ConditionCheck.Builder>(
				(filler, val) -> filler
						.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				null));

	}

	public ConsumerMap<ConditionCheck.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared singleton, so the change reaches every caller of getInstance.
	 */
	public void setConsumerMap(ConsumerMap<ConditionCheck.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
