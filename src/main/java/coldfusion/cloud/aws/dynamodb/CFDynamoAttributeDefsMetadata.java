/*
 * Holds a single shared ConsumerMap that turns named input values into calls on an
 * AttributeDefinition.Builder. Each key is paired with a lambda and a validator list: the lambda
 * casts the value to a string with FieldTypecastUtil and sets the matching builder field, and the
 * list holds NotNullValidator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.AttributeDefinition;

public class CFDynamoAttributeDefsMetadata 
{
	/**
	 * Volatile, so a thread that sees a non-null instance also sees the map the constructor
	 * filled.
	 */
	static volatile CFDynamoAttributeDefsMetadata instance = null;
	ConsumerMap<AttributeDefinition.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoAttributeDefsMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoAttributeDefsMetadata.class)
			{
				// The second check under the lock stops two racing threads from each building an
				// instance.
				if (instance == null) instance = new CFDynamoAttributeDefsMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoAttributeDefsMetadata()
	{
		consumerMap.put("AttributeName", new ConsumerValidator<>((filler,val) -> filler.attributeName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		consumerMap.put("AttributeType", new ConsumerValidator<>((filler,val) -> filler.attributeType(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
	}

	public ConsumerMap<AttributeDefinition.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<AttributeDefinition.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
