/*
 * Supplies a single-entry handler table, requiring a non-null RegionName, that fills a Replica
 * builder from an input map.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.Replica;

public class CFDynamoReplicaMetadata {

    /**
     * Volatile is needed so the double-checked lock below publishes a finished instance.
     */
    static volatile CFDynamoReplicaMetadata instance = null;

    ConsumerMap<Replica.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoReplicaMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoReplicaMetadata.class) {
                if (instance == null) instance = new CFDynamoReplicaMetadata();
            }
        }
        return instance;

    }

    private CFDynamoReplicaMetadata() {

        // RegionName is the only key. Its value is cast to a string and guarded by a
        // NotNullValidator.
        consumerMap.put("RegionName", new ConsumerValidator<>(
                (filler, val) -> filler.regionName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));

    }

    public ConsumerMap<Replica.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the map for every caller of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<Replica.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
