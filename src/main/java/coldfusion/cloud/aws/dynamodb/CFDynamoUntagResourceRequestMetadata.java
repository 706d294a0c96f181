/*
 * Maps a script-side map onto an AWS SDK UntagResourceRequest builder through the consumer map of
 * a lazily created shared instance. ResourceArn is set as a string and TagKeys as a list, and both
 * carry a NotNullValidator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.UntagResourceRequest;

public class CFDynamoUntagResourceRequestMetadata {

    public ConsumerMap<UntagResourceRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<UntagResourceRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

    ConsumerMap<UntagResourceRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * Volatile pairs with the double-checked locking in getInstance, so other threads see the
     * instance only after it is fully built.
     */
    static volatile CFDynamoUntagResourceRequestMetadata instance = null;

    public static CFDynamoUntagResourceRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUntagResourceRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUntagResourceRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUntagResourceRequestMetadata () {
        consumerMap.put("ResourceArn",new ConsumerValidator<>((cgsrbuilder, val) -> cgsrbuilder.resourceArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        // The list from getListProperty goes straight to tagKeys, with no per-element conversion
        // here.
        consumerMap.put("TagKeys",new ConsumerValidator<>((cgsrbuilder, val) -> cgsrbuilder.tagKeys(FieldTypecastUtil.INSTANCE.getListProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    }
}
