/*
 * Builds the field table used to fill a Put.Builder, the put element of a DynamoDB transactional
 * write, from field names to raw values. Each entry's lambda casts the raw value through
 * FieldTypecastUtil, applies a CFDynamoDbUtils conversion for the expression and item fields, then
 * calls the builder setter. TableName and Item carry NotNullValidator, and the others pass null.
 * The instance is a lazily created singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.Put;

public class CFDynamoPutMetadata {

    static volatile CFDynamoPutMetadata instance = null;
    ConsumerMap<Put.Builder> consumerMap;


    /**
     * Double-checked locking on the class object: the volatile read skips the lock once the
     * instance is set, and the recheck inside prevents a second construction.
     */
    public static CFDynamoPutMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutMetadata.class) {
                if (instance == null) instance = new CFDynamoPutMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutMetadata() {
        consumerMap = new ConsumerMap<>();

        consumerMap.put(
                "TableName",
                new ConsumerValidator<>(
                        (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        // ConditionExpression goes through replacePercentToHashInStr, as in the PutItem tables,
        // matching ExpressionAttributeNames below, which goes through
        // replacePercentToHashInMap.
        consumerMap.put(
                "ConditionExpression",
                new ConsumerValidator<>(
                        (filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                        null)
        );
        // Item is converted with getAttributeValueMap, as in CFDynamoPutItemRequestMetadata.
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        consumerMap.put(
                "ExpressionAttributeNames",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        // Item uses getAttributeValueMap, but ExpressionAttributeValues here goes through
        // getExprAttrValuesMap, so the two maps are converted by different helpers.
        // CFDynamoPutWithTypeMetadata uses one helper for both.
        consumerMap.put(
                "ExpressionAttributeValues",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        // Cast to a string and passed to the String overload of
        // returnValuesOnConditionCheckFailure, without validation.
        consumerMap.put(
                "ReturnValuesOnConditionCheckFailure",
                new ConsumerValidator<>(
                        (filler, val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null)
        );
    }

    public ConsumerMap<Put.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table on the shared singleton for all later callers.
     */
    public void setConsumerMap(ConsumerMap<Put.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
