/*
 * Wraps a DynamoDB conditional-check failure for the named API call, adding a localized detail
 * message.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbConditionalCheckFailedException extends CFDynamoDbException
{
	private static final String detailedMessage = RB.getString(CFDynamoDbConditionalCheckFailedException.class, "Exception.ConditionalCheckFailedException");
	public CFDynamoDbConditionalCheckFailedException(DynamoDbException dynamoDbException,String apiName)
	{
		super(dynamoDbException, apiName,detailedMessage);
		// Also records the message under "DetailedExceptionMessage" in the inherited
		// exceptionDetails map, alongside passing it to the base constructor.
		exceptionDetails.put("DetailedExceptionMessage", detailedMessage);
	}
}
