/*
 * Specializes the base wrapper so that its message is the text for
 * Exception.InvalidRestoreTimeException, which is also stored in the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbInvalidRestoreTimeException extends CFDynamoDbException {
    /**
     * Computed once at class initialization and passed up as the replacement message.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbInvalidRestoreTimeException.class, "Exception.InvalidRestoreTimeException");

    public CFDynamoDbInvalidRestoreTimeException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
