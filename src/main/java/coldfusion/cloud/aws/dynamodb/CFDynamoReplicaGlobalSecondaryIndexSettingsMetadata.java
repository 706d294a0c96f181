/*
 * Supplies the handlers that fill a ReplicaGlobalSecondaryIndexSettingsUpdate builder from one
 * input map. Three keys are registered, and each one carries a NotNullValidator. IndexName is cast
 * to a string and ProvisionedReadCapacityUnits to a long. The auto-scaling update is read as a map
 * and built by CFDynamoDbUtils.getAutoScalingSettingsUpdate. The shared instance is created lazily
 * with double-checked locking.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ReplicaGlobalSecondaryIndexSettingsUpdate;

public class CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata {

    /**
     * Volatile makes the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    static volatile CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata instance = null;

    ConsumerMap<ReplicaGlobalSecondaryIndexSettingsUpdate.Builder> consumerMap = new ConsumerMap<>();

    /**
     * Creates the instance at most once. Later calls return it without taking the lock.
     */
    public static CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata.class) {
                if (instance == null) instance = new CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata();
            }
        }
        return instance;

    }

    private CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata() {

        consumerMap.put("IndexName", new ConsumerValidator<>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // The capacity is cast with getLongProperty, so it reaches the builder as a long.
        consumerMap.put("ProvisionedReadCapacityUnits", new ConsumerValidator<>(
                (filler, val) -> filler.provisionedReadCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // Unlike the replica-level settings table, this auto-scaling entry is marked not-null.
        consumerMap.put("ProvisionedReadCapacityAutoScalingSettingsUpdate", new ConsumerValidator<>(
                (filler, val) -> filler.provisionedReadCapacityAutoScalingSettingsUpdate(CFDynamoDbUtils.getAutoScalingSettingsUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));

    }

    public ConsumerMap<ReplicaGlobalSecondaryIndexSettingsUpdate.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replacing the map here changes the handlers for every user of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<ReplicaGlobalSecondaryIndexSettingsUpdate.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
