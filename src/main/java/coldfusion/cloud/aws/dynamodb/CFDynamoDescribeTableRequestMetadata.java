/*
 * Registers the one field handler needed for a DescribeTableRequest: TableName, converted through
 * getStringProperty and guarded by NotNullValidator. The map belongs to a singleton created on the
 * first getInstance call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeTableRequest;

public class CFDynamoDescribeTableRequestMetadata 
{
	static volatile CFDynamoDescribeTableRequestMetadata instance = null;
	ConsumerMap<DescribeTableRequest.Builder> consumerMap = new ConsumerMap<DescribeTableRequest.Builder>();
	public static CFDynamoDescribeTableRequestMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   // Locking on the class object serializes first-time creation, so concurrent first
    	   // callers all receive the same instance.
    	   synchronized (CFDynamoDescribeTableRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoDescribeTableRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoDescribeTableRequestMetadata()
    {

		/** The name of the table to describe. Required: Yes Type: String
		 */

		 consumerMap.put(
		"TableName",
		new ConsumerValidator<DescribeTableRequest.Builder>(
		(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

    }

	public ConsumerMap<DescribeTableRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Affects every caller of getInstance, since they all share this one object and its field; the
	 * TableName handler set up by the constructor is dropped unless the new map has it.
	 */
	public void setConsumerMap(ConsumerMap<DescribeTableRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
