/*
 * Maps the inputs of a ListTagsOfResource request onto the AWS SDK ListTagsOfResourceRequest
 * builder. ResourceArn is the only entry with NotNullValidator; NextToken passes null and so has
 * no check. The shared instance is created lazily under the class lock and exposes its map through
 * getConsumerMap.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ListTagsOfResourceRequest;

public class CFDynamoListTagsOfResourceRequestMetadata {
    /**
     * The field is volatile, so a thread reading it without the lock sees either null or a fully
     * built instance.
     */
    static volatile CFDynamoListTagsOfResourceRequestMetadata instance = null;
    ConsumerMap<ListTagsOfResourceRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoListTagsOfResourceRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoListTagsOfResourceRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoListTagsOfResourceRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoListTagsOfResourceRequestMetadata() {
        // The paging token is set as a string. No validator is attached, so the field can be
        // omitted.
        consumerMap.put("NextToken", new ConsumerValidator<ListTagsOfResourceRequest.Builder>(
                (filler, val) -> filler.nextToken(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The resource ARN is cast to a string. This entry is the only one here that carries
        // NotNullValidator.
        consumerMap.put("ResourceArn", new ConsumerValidator<ListTagsOfResourceRequest.Builder>(
                (filler, val) -> filler.resourceArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));
    }

    public ConsumerMap<ListTagsOfResourceRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The new map replaces the old one for every later caller of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<ListTagsOfResourceRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
