/*
 * Unchecked exception whose message is a localized text fetched through RB once, in the
 * constructor, and returned unchanged by every getMessage call.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.util.RB;

public class CFDynamoDbUnrecognizedAWSAttributeException extends RuntimeException{
    private final String detailedMessage; 
    
    public CFDynamoDbUnrecognizedAWSAttributeException() {
        
        detailedMessage = RB.getString(CFDynamoDbUnrecognizedAWSAttributeException.class, "Exception.UnrecognizedAWSAttributeException");
    
    }
    
    @Override
    public String getMessage() {
        return detailedMessage;
    
    }
    
}
