/*
 * Holds the field-to-setter map that fills one AWS SDK KeySchemaElement builder from an input
 * entry with AttributeName and KeyType. Both entries carry NotNullValidator. The single shared
 * instance is created lazily under the class lock and then returned on each later call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.KeySchemaElement;
import software.amazon.awssdk.services.dynamodb.model.KeyType;

public class CFDynamoKeySchemaListMetadata {
    /**
     * The field is volatile, so the unlocked null test in getInstance sees an instance published
     * by another thread only after it is fully constructed.
     */
    static volatile CFDynamoKeySchemaListMetadata instance = null;
    ConsumerMap<KeySchemaElement.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoKeySchemaListMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoKeySchemaListMetadata.class) {
                if (instance == null) instance = new CFDynamoKeySchemaListMetadata();
            }
        }
        return instance;
    }

    private CFDynamoKeySchemaListMetadata() {
        consumerMap.put("AttributeName", new ConsumerValidator<KeySchemaElement.Builder>(
                (filler, val) -> filler.attributeName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));

        // KeyType.valueOf needs the exact enum constant name. For example, "HASH" gives
        // KeyType.HASH, while "hash" or an unlisted word throws IllegalArgumentException.
        consumerMap.put("KeyType", new ConsumerValidator<KeySchemaElement.Builder>(
                (filler, val) -> filler.keyType(KeyType.valueOf(FieldTypecastUtil.INSTANCE.getStringProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
    }

    public ConsumerMap<KeySchemaElement.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<KeySchemaElement.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
