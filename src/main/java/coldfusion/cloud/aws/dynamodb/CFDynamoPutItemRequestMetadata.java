/*
 * Builds the field table used to fill a PutItemRequest.Builder from a map of field names to raw
 * values. Each key, such as TableName or Item, maps to a ConsumerValidator whose lambda converts
 * the raw value with FieldTypecastUtil, and for some keys also with CFDynamoDbUtils, before
 * calling the matching builder setter. TableName and Item list NotNullValidator, and the other six
 * entries pass null for validators. One shared instance is created lazily and returned by
 * getInstance.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.PutItemRequest;

public class CFDynamoPutItemRequestMetadata {

    static volatile CFDynamoPutItemRequestMetadata instance = null;
    ConsumerMap<PutItemRequest.Builder> consumerMap;


    /**
     * Double-checked locking: the volatile field lets the common path return without locking, and
     * the check inside the synchronized block keeps racing first callers from creating two
     * instances.
     */
    public static CFDynamoPutItemRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutItemRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoPutItemRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutItemRequestMetadata() {
        consumerMap = new ConsumerMap<>();

        consumerMap.put(
                "TableName",
                new ConsumerValidator<>(
                        (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        // Item is cast to a map and converted with getAttributeValueMap.
        // CFDynamoPutItemWithTypeRequestMetadata uses getAttributeValueMapWithDataType here
        // instead.
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );

        consumerMap.put(
                "ConditionExpression",
                new ConsumerValidator<>(
                        (filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                        null)
        );

        // Names pass through replacePercentToHashInMap and ConditionExpression through
        // replacePercentToHashInStr, so the expression and the name map it refers to get matching
        // conversions. ExpressionAttributeValues below is converted the same way as Item.
        consumerMap.put(
                "ExpressionAttributeNames",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        consumerMap.put(
                "ExpressionAttributeValues",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        // The three Return fields are cast to strings and passed to the String overloads of the
        // builder setters, with no validator list.
        consumerMap.put(
                "ReturnConsumedCapacity",
                new ConsumerValidator<>(
                        (filler, val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null)
        );
        consumerMap.put(
                "ReturnItemCollectionMetrics",
                new ConsumerValidator<>(
                        (filler, val) -> filler.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null)
        );
        consumerMap.put(
                "ReturnValues",
                new ConsumerValidator<>(
                        (filler, val) -> filler.returnValues(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null)
        );
    }

    public ConsumerMap<PutItemRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<PutItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
