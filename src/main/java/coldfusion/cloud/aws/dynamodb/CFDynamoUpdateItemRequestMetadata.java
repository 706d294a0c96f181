/*
 * Singleton registry mapping field names of an UpdateItemRequest to consumers that convert each
 * raw value and set it on the request builder. TableName and Key are the only entries with
 * NotNullValidator. ConditionExpression and UpdateExpression are passed through
 * replacePercentToHashInStr, and ExpressionAttributeNames through replacePercentToHashInMap. Key
 * goes through getKeyList and ExpressionAttributeValues through getExprAttrValuesMap. This differs
 * from CFDynamoUpdateItemWithTypeRequestMetadata, which uses getAttributeValueMapWithDataType for
 * both.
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

public class CFDynamoUpdateItemRequestMetadata {

    /**
     * volatile so the unsynchronized first check in getInstance never returns a partly constructed
     * object.
     */
    static volatile CFDynamoUpdateItemRequestMetadata instance = null;

    ConsumerMap<UpdateItemRequest.Builder> consumerMap = new ConsumerMap<UpdateItemRequest.Builder>();

    public static CFDynamoUpdateItemRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateItemRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateItemRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateItemRequestMetadata() {

        consumerMap.put("TableName", new ConsumerValidator<>(
                (b, val) -> b.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // The key map is converted by CFDynamoDbUtils.getKeyList, and the result goes to the
        // builder's key setter.
        consumerMap.put("Key", new ConsumerValidator<>((b, val) -> b.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty
                (val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("ConditionExpression",
                new ConsumerValidator<>((b, val) -> b.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr
                        (FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
        consumerMap.put("UpdateExpression",
                new ConsumerValidator<>((b, val) -> b.updateExpression(CFDynamoDbUtils.replacePercentToHashInStr
                        (FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
        // The three Return* options are set as raw strings with no validator.
        consumerMap.put("ReturnConsumedCapacity",
                new ConsumerValidator<>((b, val) -> b.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnItemCollectionMetrics",
                new ConsumerValidator<>((b, val) -> b.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnValues",
                new ConsumerValidator<>((b, val) -> b.returnValues(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ExpressionAttributeNames",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil
                        .INSTANCE.getMapProperty(val))), null));
        // Values are converted by getExprAttrValuesMap, the same helper CFDynamoUpdateMetadata
        // uses for this field.
        consumerMap.put("ExpressionAttributeValues",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

    }

    public ConsumerMap<UpdateItemRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replacing the map affects every caller, since the instance is shared.
     */
    public void setConsumerMap(ConsumerMap<UpdateItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
