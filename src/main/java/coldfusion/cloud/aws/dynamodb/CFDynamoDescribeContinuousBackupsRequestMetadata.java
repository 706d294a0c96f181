/*
 * Holds the single, lazily created table of field handlers used to fill a
 * DescribeContinuousBackupsRequest builder from input keyed by field name. Its one entry,
 * TableName, converts the value with getStringProperty and carries a NotNullValidator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeContinuousBackupsRequest;

public class CFDynamoDescribeContinuousBackupsRequestMetadata 
{
	/**
	 * Volatile, so a thread that sees a non-null reference in the unlocked first check also sees
	 * the fully constructed object with its populated consumerMap.
	 */
	static volatile CFDynamoDescribeContinuousBackupsRequestMetadata instance = null;
	ConsumerMap<DescribeContinuousBackupsRequest.Builder> consumerMap = new ConsumerMap<DescribeContinuousBackupsRequest.Builder>();
	public static CFDynamoDescribeContinuousBackupsRequestMetadata getInstance() 
	{
    	if (instance == null) 
    	{
    	   synchronized (CFDynamoDescribeContinuousBackupsRequestMetadata.class) 
    	   {
    	       if (instance == null) instance = new CFDynamoDescribeContinuousBackupsRequestMetadata();
    	   }
    	}
        return instance;
   }
    private CFDynamoDescribeContinuousBackupsRequestMetadata()
    {

		/** The name of the table whose continuous backups are described.
		 *  Required: Yes Type: String
		 */

		 consumerMap.put(
		"TableName",
		new ConsumerValidator<DescribeContinuousBackupsRequest.Builder>(
		(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
		Arrays.asList(NotNullValidator.INSTANCE)
		)
		);

    }

	public ConsumerMap<DescribeContinuousBackupsRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * The instance is shared, so a replacement map is seen by every later getConsumerMap caller,
	 * and the constructor's TableName entry is gone unless the new map repeats it.
	 */
	public void setConsumerMap(ConsumerMap<DescribeContinuousBackupsRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
