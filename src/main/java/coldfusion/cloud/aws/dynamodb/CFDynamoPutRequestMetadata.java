/*
 * Provides the one-entry field table for a PutRequest.Builder, the put element of a DynamoDB
 * BatchWriteItem. Item is cast with getMapProperty, converted by getAttributeValueMap and set on
 * the builder, and the entry carries NotNullValidator. The private constructor of a lazily created
 * singleton builds the table once.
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

public class CFDynamoPutRequestMetadata {

    static volatile CFDynamoPutRequestMetadata instance = null;
    ConsumerMap<PutRequest.Builder> consumerMap;


    public static CFDynamoPutRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPutRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoPutRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPutRequestMetadata() {
        consumerMap = new ConsumerMap<>();
        consumerMap.put(
                "Item",
                new ConsumerValidator<>(
                        (filler, val) -> filler.item(CFDynamoDbUtils.getAttributeValueMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach every user of the
     * singleton.
     */
    public ConsumerMap<PutRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<PutRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
