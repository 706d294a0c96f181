/*
 * Holds one shared table of field handlers for building a DynamoDB QueryRequest from an input map.
 * It has the same keys, casts and validators as CFDynamoQueryRequestMetadata, with two
 * differences. ExclusiveStartKey and ExpressionAttributeValues are both converted with
 * CFDynamoDbUtils.getAttributeValueMapWithDataType. The other file uses getKeyList and
 * getExprAttrValuesMap for them. Callers pick this table or the other one depending on which form
 * their input values take. It is built once, lazily, behind getInstance.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.QueryRequest;

public class CFDynamoQueryWithTypeRequestMetadata {

    /**
     * Volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see the reference before the constructor has filled the map.
     */
    static volatile CFDynamoQueryWithTypeRequestMetadata instance = null;

    /**
     * Each entry maps a key name to a setter lambda and an optional validator list. Null means the
     * key has no validators.
     */
    ConsumerMap<QueryRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The outer check avoids the lock on the common path. The inner check, under the class lock,
     * makes sure exactly one instance is created.
     */
    public static CFDynamoQueryWithTypeRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoQueryWithTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoQueryWithTypeRequestMetadata();
            }
        }
        return instance;

    }

    private CFDynamoQueryWithTypeRequestMetadata() {

        // TableName is the only entry with a NotNullValidator.
        consumerMap.put("TableName", new ConsumerValidator<>(
                (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("ConsistentRead", new ConsumerValidator<>(
                (filler, val) -> filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                null));
        // ExclusiveStartKey is converted the same way as ExpressionAttributeValues below, through
        // getAttributeValueMapWithDataType. Both are set on the builder as the map that method
        // returns.
        consumerMap.put("ExclusiveStartKey", new ConsumerValidator<>(
                (filler, val) -> filler.exclusiveStartKey(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        // Attribute names still use replacePercentToHashInMap, as in the untyped table. Only the
        // value-bearing maps differ.
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>(
                (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>(
                (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        // Both expression strings go through replacePercentToHashInStr, matching the treatment of
        // the attribute-name keys.
        consumerMap.put("FilterExpression", new ConsumerValidator<>(
                (filler, val) -> filler.filterExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null));
        consumerMap.put("IndexName", new ConsumerValidator<>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
        consumerMap.put("KeyConditionExpression", new ConsumerValidator<>(
                (filler, val) -> filler.keyConditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null));
        consumerMap.put("Limit", new ConsumerValidator<>(
                (filler, val) -> filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)),
                null));
        consumerMap.put("ProjectionExpression", new ConsumerValidator<>(
                (filler, val) -> filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
        consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>(
                (filler, val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
        consumerMap.put("ScanIndexForward", new ConsumerValidator<>(
                (filler, val) -> filler.scanIndexForward(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                null));
        consumerMap.put("Select", new ConsumerValidator<>(
                (filler, val) -> filler.select(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));

    }

    public ConsumerMap<QueryRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Swapping the map affects every holder of the singleton, including requests built after this
     * call.
     */
    public void setConsumerMap(ConsumerMap<QueryRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
