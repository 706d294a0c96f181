/*
 * Specializes CFDynamoDbException with one fixed text, read under key
 * Exception.GlobalTableAlreadyExistsException, which becomes getMessage and is also added to the
 * details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbGlobalTableAlreadyExistsException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbGlobalTableAlreadyExistsException.class, "Exception.GlobalTableAlreadyExistsException");

    public CFDynamoDbGlobalTableAlreadyExistsException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Must follow super, since the details map exists only after the base constructor builds
        // it.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
