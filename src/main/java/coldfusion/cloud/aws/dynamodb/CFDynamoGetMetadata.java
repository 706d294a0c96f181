package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.Get;

/**
 * Maps input fields to a Get builder. Unlike the GetItemRequest metadata, no key here has a
 * validator, so "TableName" and "Key" are not checked for null at this level. "Key" goes through
 * CFDynamoDbUtils.getKeyList.
 */
public class CFDynamoGetMetadata 
{
	static volatile CFDynamoGetMetadata instance = null;
	ConsumerMap<Get.Builder> consumerMap = new ConsumerMap<Get.Builder>();
	/**
	 * Builds the shared instance on first use and returns it afterwards.
	 */
	public static CFDynamoGetMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoGetMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoGetMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoGetMetadata()
    {

		/** Name of the table that is being queried. Type: String
		 */

		 consumerMap.put(
		"TableName",
		new ConsumerValidator<Get.Builder>(
		(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		null
		)
		);

		/** A string that defines the attributes to be retrieved from the table.
		 *  Type: String
		 */

		 consumerMap.put(
		"ProjectionExpression",
		new ConsumerValidator<Get.Builder>(
		(filler, val) -> filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		null
		)
		);

		/** The primary key that defines the item to be retrieved.
		 */

		 consumerMap.put(
		"Key",
		new ConsumerValidator<Get.Builder>(
		(filler, val) -> filler.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
		null
		)
		);

		/** A map that defines one or more substitution tokens for attribute names
		 *  used in the ProjectionExpression. A leading '%' in the token names is
		 *  replaced with '#'.
		 */

		 consumerMap.put(
		"ExpressionAttributeNames",
		new ConsumerValidator<Get.Builder>(
		(filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
		null
		)
		);

    }

	/**
	 * Returns the live map, not a copy.
	 */
	public ConsumerMap<Get.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<Get.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
