/*
 * Wraps a DynamoDB backup-in-use error for the named API call, adding a localized detail message.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbBackupInUseException extends CFDynamoDbException
{
	private static final String detailedMessage = RB.getString(CFDynamoDbBackupInUseException.class, "Exception.BackupInUseException");
	
	public CFDynamoDbBackupInUseException(DynamoDbException dynamoDbException, String apiName)
	{
		super(dynamoDbException, apiName, detailedMessage);
		// The same message goes to the base constructor and into the inherited exceptionDetails
		// map under "DetailedExceptionMessage".
		exceptionDetails.put("DetailedExceptionMessage", detailedMessage);
	}
}
