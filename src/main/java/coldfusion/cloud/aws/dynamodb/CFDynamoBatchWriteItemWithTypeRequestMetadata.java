/*
 * Mirrors the BatchWriteItemRequest metadata but converts RequestItems with
 * CFDynamoDbUtils.getBWRequestItemsWithTypeMap, giving a second singleton ConsumerMap for the same
 * BatchWriteItemRequest.Builder. getInstance creates it once under a class lock. Only RequestItems
 * is paired with NotNullValidator; ReturnConsumedCapacity and ReturnItemCollectionMetrics are cast
 * to strings with null validator lists.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemRequest;

public class CFDynamoBatchWriteItemWithTypeRequestMetadata {
    /**
     * Volatile because getInstance reads it outside the lock; without it, another thread could see
     * the reference before the constructor has filled the map.
     */
    static volatile CFDynamoBatchWriteItemWithTypeRequestMetadata instance = null;
    ConsumerMap<BatchWriteItemRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoBatchWriteItemWithTypeRequestMetadata getInstance()
    {
        if(instance == null)
        {
            synchronized(CFDynamoBatchWriteItemWithTypeRequestMetadata.class)
            {
                // Checked again inside the lock, so two threads that both saw null build only one
                // instance.
                if (instance == null) instance = new CFDynamoBatchWriteItemWithTypeRequestMetadata();
            }
        }

        return instance;
    }

    private CFDynamoBatchWriteItemWithTypeRequestMetadata()
    {
        consumerMap.put("RequestItems", new ConsumerValidator<>((filler,val) -> filler.requestItems(CFDynamoDbUtils.getBWRequestItemsWithTypeMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));

        consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler,val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));

        consumerMap.put("ReturnItemCollectionMetrics", new ConsumerValidator<>((filler,val) -> filler.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    }

    public ConsumerMap<BatchWriteItemRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<BatchWriteItemRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
