/*
 * Supplies a single shared ConsumerMap for BatchWriteItemRequest.Builder, created lazily by
 * getInstance with double-checked locking. RequestItems is cast to a map, converted by
 * CFDynamoDbUtils.getBWRequestItemsMap, and is the only key paired with NotNullValidator. The two
 * Return settings are passed through as strings with null validator lists.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemRequest;

public class CFDynamoBatchWriteItemRequestMetadata 
{
	/**
	 * Volatile, so the unsynchronized null check in getInstance cannot hand out a partly built
	 * instance.
	 */
	static volatile CFDynamoBatchWriteItemRequestMetadata instance = null;
	ConsumerMap<BatchWriteItemRequest.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoBatchWriteItemRequestMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoBatchWriteItemRequestMetadata.class)
			{
				if (instance == null) instance = new CFDynamoBatchWriteItemRequestMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoBatchWriteItemRequestMetadata()
	{
		consumerMap.put("RequestItems", new ConsumerValidator<>((filler,val) -> filler.requestItems(CFDynamoDbUtils.getBWRequestItemsMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));
		
		consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler,val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));

                consumerMap.put("ReturnItemCollectionMetrics", new ConsumerValidator<>((filler,val) -> filler.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
	}

	public ConsumerMap<BatchWriteItemRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared instance, which affects every later caller of getConsumerMap.
	 */
	public void setConsumerMap(ConsumerMap<BatchWriteItemRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
