/*
 * Builds the base wrapper with the text for key Exception.GlobalTableNotFoundException as its
 * message, while ExceptionMessage in the details map keeps the AWS text.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbGlobalTableNotFoundException extends CFDynamoDbException{
    private static final String detailedMessage = RB.getString(CFDynamoDbGlobalTableNotFoundException.class, "Exception.GlobalTableNotFoundException");

    public CFDynamoDbGlobalTableNotFoundException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Adds that same fixed text to the map under DetailedExceptionMessage.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
