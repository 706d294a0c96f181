/*
 * Lazily created singleton mapping the six field names of an UpdateGlobalTableSettingsRequest to
 * setters on its builder. Only GlobalTableName carries NotNullValidator; the other entries pass
 * null for validators. Nested list and map values are converted by CFDynamoDbUtils helpers:
 * getGlobalTableGlobalSecondaryIndexSettingsUpdate, getAutoScalingSettingsUpdate and
 * getReplicaSettingsUpdate. Scalar values are converted by FieldTypecastUtil.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableSettingsRequest;

public class CFDynamoUpdateGlobalTableSettingsRequestMetadata {

    /**
     * volatile publishes the instance safely to threads that skip the synchronized block.
     */
    static volatile CFDynamoUpdateGlobalTableSettingsRequestMetadata instance = null;

    ConsumerMap<UpdateGlobalTableSettingsRequest.Builder> consumerMap = new ConsumerMap<UpdateGlobalTableSettingsRequest
            .Builder>();

    public static CFDynamoUpdateGlobalTableSettingsRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateGlobalTableSettingsRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateGlobalTableSettingsRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateGlobalTableSettingsRequestMetadata() {
        // The billing mode is passed on as a plain string, so any enum check is left to the
        // builder's string overload.
        consumerMap.put("GlobalTableBillingMode", new ConsumerValidator<>(
                (b, val) -> b.globalTableBillingMode(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));
        consumerMap.put("GlobalTableGlobalSecondaryIndexSettingsUpdate", new ConsumerValidator<>(
                (b, val) -> b.globalTableGlobalSecondaryIndexSettingsUpdate(CFDynamoDbUtils.getGlobalTableGlobalSecondaryIndexSettingsUpdate
                        (FieldTypecastUtil.INSTANCE.getListProperty(val))),
                null
        ));
        consumerMap.put("GlobalTableName", new ConsumerValidator<>(
                (b, val) -> b.globalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // A single map here, not a list, converted by getAutoScalingSettingsUpdate.
        consumerMap.put("GlobalTableProvisionedWriteCapacityAutoScalingSettingsUpdate", new ConsumerValidator<>(
                (b, val) -> b.globalTableProvisionedWriteCapacityAutoScalingSettingsUpdate(CFDynamoDbUtils.getAutoScalingSettingsUpdate
                        (FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null
        ));
        // Read as a long through getLongProperty, unlike the string and collection fields around
        // it.
        consumerMap.put("GlobalTableProvisionedWriteCapacityUnits", new ConsumerValidator<>(
                (b, val) -> b.globalTableProvisionedWriteCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                null
        ));
        consumerMap.put("ReplicaSettingsUpdate", new ConsumerValidator<>(
                (b, val) -> b.replicaSettingsUpdate(CFDynamoDbUtils.getReplicaSettingsUpdate(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                null
        ));
    }

    public ConsumerMap<UpdateGlobalTableSettingsRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * This replaces the map seen by every user of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<UpdateGlobalTableSettingsRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
