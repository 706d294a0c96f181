/*
 * Provides the one-entry field table for a PutRequest.Builder. Item is cast with getMapProperty,
 * converted by getAttributeValueMapWithDataType and set on the builder, with NotNullValidator
 * attached. It differs from CFDynamoPutRequestMetadata only in that conversion helper. The private
 * constructor of a lazily created singleton builds the table once.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.PutRequest;

public class CFDynamoPutWithTypeRequestMetadata {

    static volatile CFDynamoPutWithTypeRequestMetadata instance = null;
    ConsumerMap<PutRequest.Builder> consumerMap;


    /**
     * Double-checked locking on the class object; the volatile field makes the built instance
     * visible to callers that skip the lock.
     */
    public static CFDynamoPutWithTypeRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutWithTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoPutWithTypeRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutWithTypeRequestMetadata() {
        consumerMap = new ConsumerMap<>();
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
    }

    public ConsumerMap<PutRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<PutRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
