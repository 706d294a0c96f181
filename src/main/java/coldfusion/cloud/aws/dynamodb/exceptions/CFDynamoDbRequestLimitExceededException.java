/*
 * Wraps a DynamoDbException with the text for Exception.RequestLimitExceededException as
 * getMessage, and also records it as DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbRequestLimitExceededException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbRequestLimitExceededException.class, "Exception.RequestLimitExceededException");

    public CFDynamoDbRequestLimitExceededException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // The map keeps the filtered AWS wording under ExceptionMessage next to this fixed text.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
