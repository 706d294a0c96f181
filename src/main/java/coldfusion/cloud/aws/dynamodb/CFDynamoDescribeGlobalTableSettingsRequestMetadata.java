/*
 * Keeps one lazily built ConsumerMap for DescribeGlobalTableSettingsRequest builders with a single
 * entry: GlobalTableName, turned into a String by getStringProperty and paired with
 * NotNullValidator. Callers reach the map through getInstance().getConsumerMap().
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableSettingsRequest;

public class CFDynamoDescribeGlobalTableSettingsRequestMetadata 
{
	/**
	 * Read without the lock on the fast path; volatile makes the write of the finished object
	 * visible to those unsynchronized readers.
	 */
	static volatile CFDynamoDescribeGlobalTableSettingsRequestMetadata instance = null;
	ConsumerMap<DescribeGlobalTableSettingsRequest.Builder> consumerMap = new ConsumerMap<DescribeGlobalTableSettingsRequest.Builder>();
	public static CFDynamoDescribeGlobalTableSettingsRequestMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoDescribeGlobalTableSettingsRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoDescribeGlobalTableSettingsRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoDescribeGlobalTableSettingsRequestMetadata()
    {

		/** The name of the global table to describe. Required: Yes
		 *  Type: String
		 */

		 consumerMap.put(
		"GlobalTableName",
		new ConsumerValidator<DescribeGlobalTableSettingsRequest.Builder>(
		(filler, val) -> filler.globalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

    }

	public ConsumerMap<DescribeGlobalTableSettingsRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Swaps the whole map on the shared instance; the entry registered by the constructor is lost
	 * unless the new map repeats it.
	 */
	public void setConsumerMap(ConsumerMap<DescribeGlobalTableSettingsRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
