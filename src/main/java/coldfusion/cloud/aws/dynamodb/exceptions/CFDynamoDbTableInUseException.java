/*
 * Wraps a DynamoDbException so that getMessage yields the text for key
 * Exception.TableInUseException, and adds that text to the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTableInUseException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbTableInUseException.class, "Exception.TableInUseException");

    public CFDynamoDbTableInUseException(DynamoDbException dynamoDbException, String apiName) {

        super(dynamoDbException, apiName, detailedMessage);
        // Placed after super because exceptionDetails is created by the base constructor.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
