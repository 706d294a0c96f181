/*
 * Wraps a DynamoDbException with the fixed text for
 * Exception.ItemCollectionSizeLimitExceededException as getMessage, and repeats that text in the
 * details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbItemCollectionSizeLimitExceededException extends CFDynamoDbException {
    private static final String detailedMessage = RB.getString(CFDynamoDbItemCollectionSizeLimitExceededException.class, "Exception.ItemCollectionSizeLimitExceededException");

    public CFDynamoDbItemCollectionSizeLimitExceededException(DynamoDbException dynamoDbException, String apiName){
        super(dynamoDbException, apiName, detailedMessage);
        // Adds the fixed text beside the SDK-derived entries, whose ExceptionMessage keeps the AWS
        // wording.
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }
}
