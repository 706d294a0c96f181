/*
 * Gives the base wrapper the fixed text for Exception.TableNotFoundException as getMessage and
 * records it under DetailedExceptionMessage.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTableNotFoundException extends CFDynamoDbException {
    /**
     * Read once at class initialization and passed up as the replacement message.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbTableNotFoundException.class, "Exception.TableNotFoundException");

    public CFDynamoDbTableNotFoundException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
