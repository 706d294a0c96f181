/*
 * Wraps a DynamoDbException so that getMessage returns the text for
 * Exception.TransactionInProgressException, and adds that text to the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTransactionInProgressException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbTransactionInProgressException.class, "Exception.TransactionInProgressException");

    public CFDynamoDbTransactionInProgressException(DynamoDbException dynamoDbException, String apiName) {
        super(dynamoDbException,apiName, detailedMessage);
        // The map's ExceptionMessage still carries the filtered AWS message beside this fixed
        // text.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
