/*
 * Builds the field table for a Put.Builder like CFDynamoPutMetadata, with the same six keys and
 * validators, but Item and ExpressionAttributeValues both go through
 * getAttributeValueMapWithDataType. Each ConsumerValidator lambda receives the builder and a raw
 * value, casts the value with FieldTypecastUtil and calls a single setter. TableName and Item
 * carry NotNullValidator, and the rest pass null. One instance is created lazily and shared.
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

public class CFDynamoPutWithTypeMetadata {

    static volatile CFDynamoPutWithTypeMetadata instance = null;
    ConsumerMap<Put.Builder> consumerMap;


    /**
     * The volatile instance field and the recheck inside the synchronized block give all
     * concurrent first callers the same single instance.
     */
    public static CFDynamoPutWithTypeMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutWithTypeMetadata.class) {
                if (instance == null) instance = new CFDynamoPutWithTypeMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutWithTypeMetadata() {
        consumerMap = new ConsumerMap<>();

        consumerMap.put(
                "TableName",
                new ConsumerValidator<>(
                        (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        // Converted with replacePercentToHashInStr, as in CFDynamoPutMetadata, to match the
        // ExpressionAttributeNames entry.
        consumerMap.put(
                "ConditionExpression",
                new ConsumerValidator<>(
                        (filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                        null)
        );
        // Item and ExpressionAttributeValues below share getAttributeValueMapWithDataType, whereas
        // CFDynamoPutMetadata converts them with two different helpers.
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        consumerMap.put(
                "ExpressionAttributeNames",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        consumerMap.put(
                "ExpressionAttributeValues",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        // Cast to a string and passed to the String overload of
        // returnValuesOnConditionCheckFailure, with no validator list.
        consumerMap.put(
                "ReturnValuesOnConditionCheckFailure",
                new ConsumerValidator<>(
                        (filler, val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null)
        );
    }

    /**
     * Hands out the stored map itself; setConsumerMap below replaces it for every holder of the
     * singleton.
     */
    public ConsumerMap<Put.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<Put.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
