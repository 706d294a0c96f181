/*
 * Lazily created singleton mapping the field names of an Update, the update element of a DynamoDB
 * transactional write, to setters on its builder. TableName, UpdateExpression and Key carry
 * NotNullValidator. ConditionExpression, ExpressionAttributeNames, ExpressionAttributeValues and
 * ReturnValuesOnConditionCheckFailure pass null for validators. Key and value maps use getKeyList
 * and getExprAttrValuesMap, as CFDynamoUpdateItemRequestMetadata does.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.Update;

public class CFDynamoUpdateMetadata {

    /**
     * volatile so the instance assigned under the lock is visible to the unlocked first check.
     */
    static volatile CFDynamoUpdateMetadata instance = null;

    ConsumerMap<Update.Builder> consumerMap = new ConsumerMap<Update.Builder>();

    public static CFDynamoUpdateMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateMetadata() {
        consumerMap.put("TableName", new ConsumerValidator<>(
                (b, val) -> b.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // As in the UpdateItem metadata classes, ConditionExpression and UpdateExpression go
        // through replacePercentToHashInStr, as ExpressionAttributeNames below goes through
        // replacePercentToHashInMap.
        consumerMap.put("ConditionExpression", new ConsumerValidator<>(
                (b, val) -> b.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null
        ));
        // Unlike the UpdateItem metadata classes, where UpdateExpression has no validator, here it
        // carries NotNullValidator.
        consumerMap.put("UpdateExpression", new ConsumerValidator<>(
                (b, val) -> b.updateExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // The key map is converted by getKeyList, as in CFDynamoUpdateItemRequestMetadata.
        consumerMap.put("Key", new ConsumerValidator<>(
                (b, val) -> b.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        consumerMap.put("ExpressionAttributeNames",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil
                        .INSTANCE.getMapProperty(val))), null));
        consumerMap.put("ExpressionAttributeValues",
                new ConsumerValidator<>((b, val) -> b.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE
                        .getMapProperty(val))), null));
        // This field exists only in this class among the update metadata classes and is set as a
        // raw string.
        consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<>(
                (b, val) -> b.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

    }

    public ConsumerMap<Update.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The shared singleton's map is replaced for every later caller.
     */
    public void setConsumerMap(ConsumerMap<Update.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
