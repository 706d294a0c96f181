/*
 * Registers how each input field of a global-table secondary-index settings update is converted
 * and set on the AWS SDK GlobalTableGlobalSecondaryIndexSettingsUpdate builder. One lazily created
 * shared instance holds the map, and callers reach it through getInstance and then getConsumerMap.
 * Only IndexName carries a validator; the two write-capacity entries pass null as their validator
 * list.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.GlobalTableGlobalSecondaryIndexSettingsUpdate;

public class CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata {
    /**
     * The field is volatile, so a thread that sees a non-null reference outside the lock also sees
     * the fully built map.
     */
    static volatile CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata instance = null;
    ConsumerMap<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder> consumerMap = new ConsumerMap<>();

    /**
     * This uses double-checked locking. The outer test skips the lock once the instance exists,
     * and the inner test stops a thread that waited on the lock from building a second instance.
     */
    public static CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata.class) {
                if (instance == null) instance = new CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata();
            }
        }
        return instance;
    }

    private CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata() {
        consumerMap.put("IndexName", new ConsumerValidator<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));

        // The value goes through getLongProperty because the builder takes the capacity count as a
        // Long.
        consumerMap.put("ProvisionedWriteCapacityUnits", new ConsumerValidator<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder>(
                (filler, val) -> filler.provisionedWriteCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                null
        ));

        // The value is cast to a map and turned into an auto-scaling settings update by
        // CFDynamoDbUtils before it is set.
        consumerMap.put("ProvisionedWriteCapacityAutoScalingSettingsUpdate", new ConsumerValidator<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder>(
                (filler, val) -> filler.provisionedWriteCapacityAutoScalingSettingsUpdate(CFDynamoDbUtils.getAutoScalingSettingsUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null
        ));
    }

    public ConsumerMap<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * This replaces the map on the shared instance, so every later getConsumerMap caller gets the
     * new map.
     */
    public void setConsumerMap(ConsumerMap<GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
