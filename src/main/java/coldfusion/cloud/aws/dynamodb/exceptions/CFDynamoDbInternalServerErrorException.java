/*
 * Gives the base wrapper the text for key Exception.InternalServerErrorException as its message
 * and records it as DetailedExceptionMessage in the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbInternalServerErrorException extends CFDynamoDbException{
    private static final String detailedMessage = RB.getString(CFDynamoDbInternalServerErrorException.class, "Exception.InternalServerErrorException");

    public CFDynamoDbInternalServerErrorException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Placed after super because exceptionDetails is null until the base constructor has run.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
