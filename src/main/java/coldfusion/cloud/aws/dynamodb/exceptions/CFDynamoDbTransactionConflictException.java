/*
 * Builds the base wrapper with the text for Exception.TransactionConflictException as its message,
 * and stores that text in the details map as DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTransactionConflictException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbTransactionConflictException.class, "Exception.TransactionConflictException");

    public CFDynamoDbTransactionConflictException(DynamoDbException dynamoDbException, String apiName) {
        super(dynamoDbException,apiName, detailedMessage);
        // Must follow super, since the map exists only after the base constructor has built it.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
