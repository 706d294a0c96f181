/*
 * Builds the base wrapper with the text for Exception.TableAlreadyExistsException as its message,
 * and repeats it as DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTableAlreadyExistsException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbTableAlreadyExistsException.class, "Exception.TableAlreadyExistsException");

    public CFDynamoDbTableAlreadyExistsException(DynamoDbException dynamoDbException, String apiName) {
        super(dynamoDbException, apiName, detailedMessage);
        // The AWS message stays in the map as ExceptionMessage beside this entry.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
