/*
 * Singleton registry for UpdateItemRequest fields that mirrors CFDynamoUpdateItemRequestMetadata
 * entry for entry. Key and ExpressionAttributeValues are both converted by
 * getAttributeValueMapWithDataType, rather than getKeyList and getExprAttrValuesMap. All other
 * entries and their validators match: TableName and Key carry NotNullValidator, the rest pass
 * null. Both classes build the same UpdateItemRequest.Builder type, so they differ only in how
 * these two attribute maps are read.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.UpdateItemRequest;

public class CFDynamoUpdateItemWithTypeRequestMetadata {

    /**
     * volatile because getInstance reads it outside the lock before deciding whether to
     * synchronize.
     */
    static volatile CFDynamoUpdateItemWithTypeRequestMetadata instance = null;

    ConsumerMap<UpdateItemRequest.Builder> consumerMap = new ConsumerMap<UpdateItemRequest.Builder>();

    public static CFDynamoUpdateItemWithTypeRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateItemWithTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateItemWithTypeRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateItemWithTypeRequestMetadata() {

        consumerMap.put("TableName", new ConsumerValidator<>(
                (b, val) -> b.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // Uses getAttributeValueMapWithDataType, where the sibling UpdateItem metadata uses
        // getKeyList.
        consumerMap.put("Key", new ConsumerValidator<>((b, val) -> b.key(CFDynamoDbUtils.getAttributeValueMapWithDataType
                (FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("ConditionExpression",
                new ConsumerValidator<>((b, val) -> b.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr
                        (FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
        consumerMap.put("UpdateExpression",
                new ConsumerValidator<>((b, val) -> b.updateExpression(CFDynamoDbUtils.replacePercentToHashInStr
                        (FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
        consumerMap.put("ReturnConsumedCapacity",
                new ConsumerValidator<>((b, val) -> b.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnItemCollectionMetrics",
                new ConsumerValidator<>((b, val) -> b.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnValues",
                new ConsumerValidator<>((b, val) -> b.returnValues(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ExpressionAttributeNames",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil
                        .INSTANCE.getMapProperty(val))), null));
        // The same converter as Key, so key and expression values are read in one shared format.
        consumerMap.put("ExpressionAttributeValues",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType
                        (FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    public ConsumerMap<UpdateItemRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * This replaces the map for every user of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<UpdateItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
