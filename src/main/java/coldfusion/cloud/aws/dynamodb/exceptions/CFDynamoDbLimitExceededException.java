/*
 * Builds the base wrapper with the text for Exception.LimitExceededException as its message and
 * adds it to the details map as DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbLimitExceededException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbLimitExceededException.class, "Exception.LimitExceededException");

    public CFDynamoDbLimitExceededException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Must come after super, which creates the map this call writes into.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
