package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.Get;

/**
 * Same as CFDynamoGetMetadata, except that "Key" is converted by getAttributeValueMapWithDataType
 * and so expects typed values. No key carries a validator.
 */
public class CFDynamoGetWithTypeMetadata 
{
	static volatile CFDynamoGetWithTypeMetadata instance = null;
	ConsumerMap<Get.Builder> consumerMap = new ConsumerMap<Get.Builder>();
	/**
	 * Builds the shared instance on first use and returns it afterwards.
	 */
	public static CFDynamoGetWithTypeMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoGetWithTypeMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoGetWithTypeMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoGetWithTypeMetadata()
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

		/** The primary key, with typed values, that defines the item to be retrieved.
		 */

		 consumerMap.put(
		"Key",
		new ConsumerValidator<Get.Builder>(
		(filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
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
