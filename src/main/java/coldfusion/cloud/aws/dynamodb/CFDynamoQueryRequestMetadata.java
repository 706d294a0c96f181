/*
 * Holds one shared table of field handlers for building a DynamoDB QueryRequest from a loosely
 * typed input map. Each entry pairs a field name with a lambda and an optional validator list. The
 * lambda casts the raw value through FieldTypecastUtil and, for some fields, converts it further
 * through CFDynamoDbUtils. It then calls the matching setter on a QueryRequest.Builder. The table
 * is filled once, in the private constructor, and is reached through
 * getInstance().getConsumerMap().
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

public class CFDynamoQueryRequestMetadata {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance, with its map already filled, to other threads.
     */
    static volatile CFDynamoQueryRequestMetadata instance = null;

    /**
     * Filled only by the constructor. The validator list is null for every entry except TableName.
     */
    ConsumerMap<QueryRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from building two instances.
     */
    public static CFDynamoQueryRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoQueryRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoQueryRequestMetadata();
            }
        }
        return instance;

    }

    /**
     * Private, so getInstance is the only way to get an instance and the map is built once.
     */
    private CFDynamoQueryRequestMetadata() {

        // TableName is the only entry here that carries a NotNullValidator. Every other key passes
        // null for its validator list.
        consumerMap.put("TableName", new ConsumerValidator<>(
                (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("ConsistentRead", new ConsumerValidator<>(
                (filler, val) -> filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                null));
        // ExclusiveStartKey reads the value as a map and converts it with
        // CFDynamoDbUtils.getKeyList before it reaches the builder.
        consumerMap.put("ExclusiveStartKey", new ConsumerValidator<>(
                (filler, val) -> filler.exclusiveStartKey(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        // The attribute-name map is passed through replacePercentToHashInMap, and the
        // FilterExpression and KeyConditionExpression strings below go through
        // replacePercentToHashInStr. This keeps the names and the expressions that refer to them
        // handled the same way.
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>(
                (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>(
                (filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("FilterExpression", new ConsumerValidator<>(
                (filler, val) -> filler.filterExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null));
        consumerMap.put("IndexName", new ConsumerValidator<>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
        consumerMap.put("KeyConditionExpression", new ConsumerValidator<>(
                (filler, val) -> filler.keyConditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                null));
        // Limit is cast to an integer, while the flags ConsistentRead and ScanIndexForward go
        // through getBooleanProperty.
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
     * Because this object is a process-wide singleton, replacing the map here changes the handlers
     * seen by every later caller of getInstance.
     */
    public void setConsumerMap(ConsumerMap<QueryRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
