/*
 * Singleton registry that maps the two fields of an UpdateGlobalSecondaryIndexAction, IndexName
 * and ProvisionedThroughput, to setters on its builder. Both entries carry NotNullValidator. The
 * throughput map is converted by CFDynamoDbUtils.getProvisionedThroughput before it is set.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalSecondaryIndexAction;

public class CFDynamoUpdateGlobalSecondaryIndexActionMetadata {

    /**
     * Read without a lock on the fast path of getInstance, so it is volatile to publish the
     * constructed object safely.
     */
    static volatile CFDynamoUpdateGlobalSecondaryIndexActionMetadata instance = null;

    ConsumerMap<UpdateGlobalSecondaryIndexAction.Builder> consumerMap = new ConsumerMap<UpdateGlobalSecondaryIndexAction.Builder>();

    public static CFDynamoUpdateGlobalSecondaryIndexActionMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateGlobalSecondaryIndexActionMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateGlobalSecondaryIndexActionMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateGlobalSecondaryIndexActionMetadata() {
        consumerMap.put("IndexName", new ConsumerValidator<>(
                (b, val) -> b.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // The raw value is first read as a map and then handed to
        // CFDynamoDbUtils.getProvisionedThroughput. The builder receives whatever that helper
        // returns.
        consumerMap.put("ProvisionedThroughput", new ConsumerValidator<>(
                (b, val) -> b.provisionedThroughput(CFDynamoDbUtils.getProvisionedThroughput(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
    }

    public ConsumerMap<UpdateGlobalSecondaryIndexAction.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * This swaps the map for all users of the singleton.
     */
    public void setConsumerMap(ConsumerMap<UpdateGlobalSecondaryIndexAction.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
