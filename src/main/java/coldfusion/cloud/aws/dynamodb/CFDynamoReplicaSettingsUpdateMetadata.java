/*
 * Supplies the handlers that fill a ReplicaSettingsUpdate builder from an input map. Only
 * RegionName is required. The other three keys have no validators. The per-index settings arrive
 * as a list and are converted by CFDynamoDbUtils.getReplicaGlobalSecondaryIndexSettings. The
 * auto-scaling update arrives as a map and goes through getAutoScalingSettingsUpdate. The table is
 * built once behind a lazily created singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ReplicaSettingsUpdate;

public class CFDynamoReplicaSettingsUpdateMetadata {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully initialised
     * instance.
     */
    static volatile CFDynamoReplicaSettingsUpdateMetadata instance = null;

    ConsumerMap<ReplicaSettingsUpdate.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoReplicaSettingsUpdateMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoReplicaSettingsUpdateMetadata.class) {
                if (instance == null) instance = new CFDynamoReplicaSettingsUpdateMetadata();
            }
        }
        return instance;

    }

    private CFDynamoReplicaSettingsUpdateMetadata() {

        consumerMap.put("RegionName", new ConsumerValidator<>(
                (filler, val) -> filler.regionName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // This value is read with getListProperty, not getMapProperty, because the builder takes a
        // collection of per-index updates.
        consumerMap.put("ReplicaGlobalSecondaryIndexSettingsUpdate", new ConsumerValidator<>(
                (filler, val) -> filler.replicaGlobalSecondaryIndexSettingsUpdate(CFDynamoDbUtils.getReplicaGlobalSecondaryIndexSettings(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                null));
        // This is the only auto-scaling entry at replica level, and it has no not-null check.
        consumerMap.put("ReplicaProvisionedReadCapacityAutoScalingSettingsUpdate", new ConsumerValidator<>(
                (filler, val) -> filler.replicaProvisionedReadCapacityAutoScalingSettingsUpdate(CFDynamoDbUtils.getAutoScalingSettingsUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        // The capacity is cast to a long before being set.
        consumerMap.put("ReplicaProvisionedReadCapacityUnits", new ConsumerValidator<>(
                (filler, val) -> filler.replicaProvisionedReadCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                null));

    }

    public ConsumerMap<ReplicaSettingsUpdate.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The change is visible to all callers, since the instance is shared.
     */
    public void setConsumerMap(ConsumerMap<ReplicaSettingsUpdate.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
