/*
 * Builds the field table for a PutItemRequest.Builder in the same shape as
 * CFDynamoPutItemRequestMetadata, with the same eight keys and the same validators. The difference
 * is that Item and ExpressionAttributeValues are converted by getAttributeValueMapWithDataType
 * rather than getAttributeValueMap. Each ConsumerValidator lambda takes the builder and a raw
 * value, casts the value through FieldTypecastUtil and calls one setter. TableName and Item carry
 * NotNullValidator, and the rest pass null. The table lives on a lazily created singleton.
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

public class CFDynamoPutItemWithTypeRequestMetadata {

    static volatile CFDynamoPutItemWithTypeRequestMetadata instance = null;
    ConsumerMap<PutItemRequest.Builder> consumerMap;


    /**
     * Returns the single shared instance. The volatile field plus the second null check under the
     * class lock allow at most one constructor run, even when first calls race.
     */
    public static CFDynamoPutItemWithTypeRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutItemWithTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoPutItemWithTypeRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutItemWithTypeRequestMetadata() {
        consumerMap = new ConsumerMap<>();

        // TableName is cast with getStringProperty and listed with NotNullValidator, as Item is
        // below.
        consumerMap.put(
                "TableName",
                new ConsumerValidator<>(
                        (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        // Item goes through getMapProperty and then getAttributeValueMapWithDataType, the
        // conversion that sets this class apart from CFDynamoPutItemRequestMetadata.
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );

        consumerMap.put(
                "ConditionExpression",
                new ConsumerValidator<>(
                        (filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                        null)
        );

        consumerMap.put(
                "ExpressionAttributeNames",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
        // ExpressionAttributeValues uses the same conversion as Item, so values given here are
        // read in the same form as the item map.
        consumerMap.put(
                "ExpressionAttributeValues",
                new ConsumerValidator<>(
                        (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null)
        );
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

    /**
     * Swaps the table for every user of the shared instance, since only one instance exists.
     */
    public void setConsumerMap(ConsumerMap<PutItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
