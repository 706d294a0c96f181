/*
 * Maps a user-supplied map onto a WriteRequest.Builder. Each of the two keys, PutRequest and
 * DeleteRequest, holds an inner map that is filled into its own SDK request builder. Neither key
 * has validators. The inner fills use the CFDynamoPutRequestMetadata and
 * CFDynamoDeleteRequestMetadata tables through the four-argument fillObject.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.DeleteRequest;
import software.amazon.awssdk.services.dynamodb.model.PutRequest;
import software.amazon.awssdk.services.dynamodb.model.WriteRequest;

public class CFDynamoWriteRequestMetadata {
    static volatile CFDynamoWriteRequestMetadata instance = null;

    ConsumerMap<WriteRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoWriteRequestMetadata getInstance() {
        // Double-checked locking: a volatile read first, then a re-check under the class lock so
        // only one instance is built.
        if (instance == null) {
            synchronized (CFDynamoWriteRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoWriteRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoWriteRequestMetadata() {
        consumerMap.put("PutRequest", new ConsumerValidator<>(
                (filler, val) -> filler.putRequest(getPutRequest(FieldTypecastUtil.INSTANCE.getMapProperty(val))),null));
        consumerMap.put("DeleteRequest", new ConsumerValidator<>(
                (filler, val) -> filler.deleteRequest(getDeleteRequest(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    /**
     * Inner map keys are matched against CFDynamoPutRequestMetadata's table, so the item map
     * follows that class's rules, not this one's.
     */
    private static final PutRequest getPutRequest(Map map) {
        PutRequest.Builder builder = PutRequest.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoPutRequestMetadata.getInstance().getConsumerMap(), true);
        return builder.build();
    }

    /**
     * Same pattern for deletes: the inner map is filled using CFDynamoDeleteRequestMetadata's
     * table.
     */
    private static final DeleteRequest getDeleteRequest(Map map) {
        DeleteRequest.Builder builder = DeleteRequest.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoDeleteRequestMetadata.getInstance().getConsumerMap(), true);
        return builder.build();
    }

    public ConsumerMap<WriteRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table on the shared singleton for every later caller.
     */
    public void setConsumerMap(ConsumerMap<WriteRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
