/*
 * Gives the base wrapper the text for key Exception.ResourceInUseException as its message and
 * copies it into the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbResourceInUseException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbResourceInUseException.class, "Exception.ResourceInUseException");

    public CFDynamoDbResourceInUseException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Must follow super, which builds the map this call adds to.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
