/*
 * Fills a ConditionCheck.Builder from named values through one lazily created, shared ConsumerMap.
 * TableName, ConditionExpression and Key are paired with NotNullValidator, while
 * ExpressionAttributeNames, ExpressionAttributeValues and ReturnValuesOnConditionCheckFailure
 * carry null validator lists. String values are cast with FieldTypecastUtil; map values are first
 * cast to maps and then converted by CFDynamoDbUtils helpers.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ConditionCheck;

public class CFDynamoConditionCheckMetadata 
{
	/**
	 * Volatile, so the lock-free first check in getInstance sees a fully built instance.
	 */
	static volatile CFDynamoConditionCheckMetadata instance = null;
	ConsumerMap<ConditionCheck.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoConditionCheckMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoConditionCheckMetadata.class)
			{
				if (instance == null) instance = new CFDynamoConditionCheckMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoConditionCheckMetadata()
	{
		consumerMap.put("TableName", new ConsumerValidator<>((filler,val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		// The expression string passes through CFDynamoDbUtils.replacePercentToHashInStr before it
		// is set, and ExpressionAttributeNames goes through the map counterpart,
		// replacePercentToHashInMap.
		consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler,val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));
		
		consumerMap.put("Key", new ConsumerValidator<>((filler,val) -> filler.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler,val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
        // Attribute values are not passed to the builder as given; getExprAttrValuesMap converts
        // the map before expressionAttributeValues receives it.
        consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler,val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

        consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<>((filler,val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    }

	public ConsumerMap<ConditionCheck.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<ConditionCheck.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
