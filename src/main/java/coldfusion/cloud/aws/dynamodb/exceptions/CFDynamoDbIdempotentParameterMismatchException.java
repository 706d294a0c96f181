/*
 * Turns a DynamoDbException into the base wrapper, whose getMessage returns the fixed text stored
 * for Exception.IdempotentParameterMismatchException.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbIdempotentParameterMismatchException extends CFDynamoDbException {
    /**
     * Static, so it is read once when the class initializes and is shared by every instance.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbIdempotentParameterMismatchException.class, "Exception.IdempotentParameterMismatchException");

    public CFDynamoDbIdempotentParameterMismatchException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
