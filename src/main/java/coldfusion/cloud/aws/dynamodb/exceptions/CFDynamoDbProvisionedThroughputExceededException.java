/*
 * Wraps a DynamoDbException so that getMessage returns the text for
 * Exception.ProvisionedThroughputExceededException, and places that text in the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbProvisionedThroughputExceededException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbProvisionedThroughputExceededException.class, "Exception.ProvisionedThroughputExceededException");

    public CFDynamoDbProvisionedThroughputExceededException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // The AWS message remains available in the map as ExceptionMessage alongside this entry.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
