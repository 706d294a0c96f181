/*
 * Maps a user-supplied map onto an AWS SDK Update.Builder, the update step of a transactional
 * write, through a singleton table of per-key converters. TableName, UpdateExpression and Key
 * carry a NotNullValidator; the other keys are optional. Both expressions pass through
 * CFDynamoDbUtils.replacePercentToHashInStr, and the attribute-name map passes through
 * replacePercentToHashInMap. Key and ExpressionAttributeValues are both converted with
 * getAttributeValueMapWithDataType.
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

public class CFDynamoUpdateWithTypeMetadata {

    static volatile CFDynamoUpdateWithTypeMetadata instance = null;

    ConsumerMap<Update.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoUpdateWithTypeMetadata getInstance() {
        // Double-checked locking: the volatile field publishes the built table, and the re-check
        // inside the lock prevents a second construction.
        if (instance == null) {
            synchronized (CFDynamoUpdateWithTypeMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateWithTypeMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateWithTypeMetadata() {
        consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // Both expressions and the ExpressionAttributeNames map go through the same
        // replacePercentToHash helpers. Keep the three in step: names referenced inside an
        // expression are resolved against that map.
        consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null));
        consumerMap.put("UpdateExpression", new ConsumerValidator<>((filler, val) -> filler.updateExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // Key and ExpressionAttributeValues share one converter, so both expect values in the form
        // that getAttributeValueMapWithDataType accepts.
        consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<>((filler, val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
    }

    public ConsumerMap<Update.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table on the shared singleton for every later caller.
     */
    public void setConsumerMap(ConsumerMap<Update.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
