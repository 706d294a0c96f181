/*
 * Specializes the base wrapper with the text for key Exception.ReplicaAlreadyExistsException, used
 * both as getMessage and as the DetailedExceptionMessage map entry.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbReplicaAlreadyExistsException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbReplicaAlreadyExistsException.class, "Exception.ReplicaAlreadyExistsException");

    public CFDynamoDbReplicaAlreadyExistsException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Runs after super, because only the base constructor creates exceptionDetails.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
