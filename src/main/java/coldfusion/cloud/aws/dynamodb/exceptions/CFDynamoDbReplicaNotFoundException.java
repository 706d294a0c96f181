/*
 * Builds the base wrapper whose message is the text for Exception.ReplicaNotFoundException, and
 * adds that text to the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbReplicaNotFoundException extends CFDynamoDbException {
    /**
     * Read once at class initialization and handed to the three-argument base constructor.
     */
    private static final String detailedMessage = RB.getString(CFDynamoDbReplicaNotFoundException.class, "Exception.ReplicaNotFoundException");

    public CFDynamoDbReplicaNotFoundException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
