/*
 * Wraps a DynamoDB continuous-backups-unavailable error for the named API call, adding a localized
 * detail message.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbContinuousBackupsUnavailableException extends CFDynamoDbException
{
	/**
	 * Looked up once at class load from the resource bundle by key, then passed to the base class
	 * and stored in exceptionDetails.
	 */
	private static final String detailedMessage = RB.getString(CFDynamoDbContinuousBackupsUnavailableException.class, "Exception.ContinuousBackupsUnavailableException");

	public CFDynamoDbContinuousBackupsUnavailableException(DynamoDbException dynamoDbException, String apiName)
	{
		super(dynamoDbException, apiName, detailedMessage);
		exceptionDetails.put("DetailedExceptionMessage", detailedMessage);
	}
}
