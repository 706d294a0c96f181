package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.GetItemRequest;

/**
 * Same field set as CFDynamoGetItemRequestMetadata. The difference is that "Key" is converted by
 * CFDynamoDbUtils.getAttributeValueMapWithDataType, so each key value must state its DynamoDB data
 * type. Only "TableName" and "Key" carry a NotNullValidator.
 */
public class CFDynamoGetItemWithTypeRequestMetadata 
{
	static volatile CFDynamoGetItemWithTypeRequestMetadata instance = null;
	ConsumerMap<GetItemRequest.Builder> consumerMap = new ConsumerMap<GetItemRequest.Builder>();
	/**
	 * Builds the shared instance on first use and returns it afterwards.
	 */
	public static CFDynamoGetItemWithTypeRequestMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoGetItemWithTypeRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoGetItemWithTypeRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoGetItemWithTypeRequestMetadata()
    {

		/** The name of the table containing the requested item. Required: Yes
		 *  Type: String
		 */

		 consumerMap.put(
		"TableName",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

		/** A map of attribute names to typed values, representing the
		 *  primary key of the item to retrieve. Required: Yes
		 */

		 consumerMap.put(
		"Key",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);
		/** Legacy parameter; ProjectionExpression is the newer alternative.
		 *  The given value is passed as a single attribute name.
		 */

		 consumerMap.put(
		"AttributesToGet",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.attributesToGet(new String[]{FieldTypecastUtil.INSTANCE.getStringProperty(val)}),
		null
		)
		);

		/** Determines the read consistency model: If set to true , then the operation uses
		 *  strongly consistent reads; otherwise, the operation uses eventually consistent reads.
		 *  Type: Boolean
		 */

		 consumerMap.put(
		"ConsistentRead",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
		null
		)
		);

		/** Determines the level of detail about throughput consumption that is returned
		 *  in the response: INDEXES, TOTAL or NONE.
		 *  Type: String
		 */

		 consumerMap.put(
		"ReturnConsumedCapacity",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		null
		)
		);

		/** A string that identifies one or more attributes to retrieve from the table.
		 *  The attributes in the expression must be separated by commas. If no attribute
		 *  names are specified, then all attributes will be returned.
		 */

		 consumerMap.put(
		"ProjectionExpression",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		null
		)
		);

		/** One or more substitution tokens for attribute names in an expression.
		 *  A leading '%' in the token names is replaced with '#'.
		 */

		 consumerMap.put(
		"ExpressionAttributeNames",
		new ConsumerValidator<GetItemRequest.Builder>(
		(filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
		null
		)
		);

    }

	/**
	 * Returns the live map, not a copy.
	 */
	public ConsumerMap<GetItemRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * The instance is shared, so a replaced map applies to every caller.
	 */
	public void setConsumerMap(ConsumerMap<GetItemRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
