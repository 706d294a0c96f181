/*
 * Gives the base wrapper the fixed text for Exception.PointInTimeRecoveryUnavailableException as
 * getMessage, and stores the same text under DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbPointInTimeRecoveryUnavailableException extends CFDynamoDbException {
    /**
     * Static final, so every instance shares the text read when the class first initializes.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbPointInTimeRecoveryUnavailableException.class, "Exception.PointInTimeRecoveryUnavailableException");

    public CFDynamoDbPointInTimeRecoveryUnavailableException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
