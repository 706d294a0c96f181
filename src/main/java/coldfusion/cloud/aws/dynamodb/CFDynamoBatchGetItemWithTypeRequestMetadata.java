/*
 * Same shape as the BatchGetItemRequest metadata, but RequestItems is converted with
 * CFDynamoDbUtils.getRequestItemsWithTypeMap instead of getRequestItemsMap, so a separate
 * singleton keeps both conversions available for the same builder type. getInstance builds the
 * instance once under a class lock. The constructor registers RequestItems with NotNullValidator
 * and ReturnConsumedCapacity with no validators.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.BatchGetItemRequest;

public class CFDynamoBatchGetItemWithTypeRequestMetadata
{
    /**
     * Volatile, so the unlocked first read in getInstance sees a fully constructed instance.
     */
    static volatile CFDynamoBatchGetItemWithTypeRequestMetadata instance = null;
    ConsumerMap<BatchGetItemRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoBatchGetItemWithTypeRequestMetadata getInstance()
    {
        if(instance == null)
        {
            synchronized(CFDynamoBatchGetItemWithTypeRequestMetadata.class)
            {
                if (instance == null) instance = new CFDynamoBatchGetItemWithTypeRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoBatchGetItemWithTypeRequestMetadata()
    {
        consumerMap.put("RequestItems", new ConsumerValidator<>((filler,val) -> filler.requestItems(CFDynamoDbUtils.getRequestItemsWithTypeMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));

        consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler,val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    }

    public ConsumerMap<BatchGetItemRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replacing the map changes it for every user of this singleton.
     */
    public void setConsumerMap(ConsumerMap<BatchGetItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
