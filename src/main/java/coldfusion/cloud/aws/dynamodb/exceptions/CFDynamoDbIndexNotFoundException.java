/*
 * Wraps a DynamoDbException so that getMessage yields the text for
 * Exception.IndexNotFoundException, and copies that text into the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbIndexNotFoundException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbIndexNotFoundException.class, "Exception.IndexNotFoundException");

    public CFDynamoDbIndexNotFoundException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // The map's ExceptionMessage still holds the filtered AWS message next to this entry.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
