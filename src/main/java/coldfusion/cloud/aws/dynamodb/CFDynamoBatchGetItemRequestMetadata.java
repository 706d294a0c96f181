/*
 * Gives a lazily created singleton ConsumerMap that fills a BatchGetItemRequest.Builder from named
 * values. RequestItems is paired with NotNullValidator, cast to a map and converted by
 * CFDynamoDbUtils.getRequestItemsMap. ReturnConsumedCapacity is passed as a string with no
 * validators.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.BatchGetItemRequest;

public class CFDynamoBatchGetItemRequestMetadata 
{
	static volatile CFDynamoBatchGetItemRequestMetadata instance = null;
	/**
	 * Package-private and replaceable through setConsumerMap, so callers see whichever map was
	 * last set on the shared instance.
	 */
	ConsumerMap<BatchGetItemRequest.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoBatchGetItemRequestMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoBatchGetItemRequestMetadata.class)
			{
				// The inner recheck keeps racing first callers from each constructing an instance.
				if (instance == null) instance = new CFDynamoBatchGetItemRequestMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoBatchGetItemRequestMetadata()
	{
		consumerMap.put("RequestItems", new ConsumerValidator<>((filler,val) -> filler.requestItems(CFDynamoDbUtils.getRequestItemsMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));
		
		consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler,val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
	}

	public ConsumerMap<BatchGetItemRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<BatchGetItemRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
