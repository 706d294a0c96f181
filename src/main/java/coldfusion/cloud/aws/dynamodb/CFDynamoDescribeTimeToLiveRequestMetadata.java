/*
 * Maps the input key TableName to a setter on a DescribeTimeToLiveRequest builder, converting the
 * value with getStringProperty and attaching NotNullValidator. The map lives in a singleton that
 * is built once, on the first getInstance call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeTimeToLiveRequest;

public class CFDynamoDescribeTimeToLiveRequestMetadata 
{
	static volatile CFDynamoDescribeTimeToLiveRequestMetadata instance = null;
	ConsumerMap<DescribeTimeToLiveRequest.Builder> consumerMap = new ConsumerMap<DescribeTimeToLiveRequest.Builder>();
	public static CFDynamoDescribeTimeToLiveRequestMetadata getInstance() 
	{
    	// The check runs first without the lock, so after creation each call returns without
    	// taking the class lock.
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoDescribeTimeToLiveRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoDescribeTimeToLiveRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoDescribeTimeToLiveRequestMetadata()
    {

		/** The name of the table to be described. Required: Yes Type: String
		 */

		 consumerMap.put(
		"TableName",
		new ConsumerValidator<DescribeTimeToLiveRequest.Builder>(
		(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

    }

	/**
	 * Hands out the shared map itself; changes made through it are visible to every user of this
	 * singleton.
	 */
	public ConsumerMap<DescribeTimeToLiveRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<DescribeTimeToLiveRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
