/*
 * Has the same shape as CFDynamoWriteRequestMetadata. A singleton table maps PutRequest and
 * DeleteRequest, each an inner map, onto a WriteRequest.Builder, with no validators on either key.
 * The difference is that the inner fills use the WithType put and delete metadata tables, so item
 * and key maps are read by those classes' converters.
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

public class CFDynamoWriteWithTypeRequestMetadata {
    static volatile CFDynamoWriteWithTypeRequestMetadata instance = null;

    ConsumerMap<WriteRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoWriteWithTypeRequestMetadata getInstance() {
        // Double-checked locking: the volatile field plus a re-check under the class lock builds
        // exactly one instance.
        if (instance == null) {
            synchronized (CFDynamoWriteWithTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoWriteWithTypeRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoWriteWithTypeRequestMetadata() {
        consumerMap.put("PutRequest", new ConsumerValidator<>(
                (filler, val) -> filler.putRequest(getPutRequest(FieldTypecastUtil.INSTANCE.getMapProperty(val))),null));
        consumerMap.put("DeleteRequest", new ConsumerValidator<>(
                (filler, val) -> filler.deleteRequest(getDeleteRequest(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    /**
     * Delegates to CFDynamoPutWithTypeRequestMetadata. Pointing it at the plain put table instead
     * would change how the item map is converted.
     */
    private static final PutRequest getPutRequest(Map map) {
        PutRequest.Builder builder = PutRequest.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoPutWithTypeRequestMetadata.getInstance().getConsumerMap(), true);
        return builder.build();
    }

    private static final DeleteRequest getDeleteRequest(Map map) {
        DeleteRequest.Builder builder = DeleteRequest.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoDeleteWithTypeRequestMetadata.getInstance().getConsumerMap(), true);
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
