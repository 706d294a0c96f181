/*
 * Specializes the base wrapper so getMessage returns the text for
 * Exception.ResourceNotFoundException, which is also stored in the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbResourceNotFoundException extends CFDynamoDbException {
    /**
     * Static, so the text is read once and shared by every instance.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbResourceNotFoundException.class, "Exception.ResourceNotFoundException");

    public CFDynamoDbResourceNotFoundException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
