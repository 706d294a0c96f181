/*
 * Supplies the shared handler table for building a DescribeGlobalTableRequest: the key
 * GlobalTableName maps to a setter that converts the value with getStringProperty and is checked
 * by NotNullValidator. getInstance creates the object once with double-checked locking, and the
 * constructor fills the map.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableRequest;

public class CFDynamoDescribeGlobalTableRequestMetadata 
{
	static volatile CFDynamoDescribeGlobalTableRequestMetadata instance = null;
	ConsumerMap<DescribeGlobalTableRequest.Builder> consumerMap = new ConsumerMap<DescribeGlobalTableRequest.Builder>();
	public static CFDynamoDescribeGlobalTableRequestMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoDescribeGlobalTableRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoDescribeGlobalTableRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoDescribeGlobalTableRequestMetadata()
    {

		/** The name of the global table. Required: Yes
		 *  Type: String
		 */

		 consumerMap.put(
		"GlobalTableName",
		new ConsumerValidator<DescribeGlobalTableRequest.Builder>(
		(filler, val) -> filler.globalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

    }

	/**
	 * Returns the live field, so entries a caller puts into it change the handlers for every later
	 * user of the singleton.
	 */
	public ConsumerMap<DescribeGlobalTableRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<DescribeGlobalTableRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
