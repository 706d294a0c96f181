/*
 * Builds an unchecked exception for a request key that is not in an operation's allowed set, with
 * a message that names the key and lists the valid ones. The constructor fills the fields and then
 * copies them into a map from CFHandleCaseSensitiveReturn.getReturnObject(). Unlike
 * CFDynamoDbException, this map carries no AWS class or stack trace, and there is no HTTP
 * response.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;

import java.util.Map;
import java.util.Set;

public class CFDynamoDbFieldValidationException extends RuntimeException {
    private String exceptionMessage;
    private String exceptionCause;
    private String exceptionName;
    private String exceptionCode;
    private String serviceName;
    private String invalidKey;
    private Set<String> validKeys;
    private String apiName;
    private Map exceptionDetails;

    /**
     * Leaves every field null, so getMessage and getExceptionDetails both return null.
     */
    public CFDynamoDbFieldValidationException(){

    }

    public CFDynamoDbFieldValidationException(String invalidKey, Set<String> validKeys, String apiName){
        this.apiName=apiName;
        this.invalidKey = invalidKey;
        this.validKeys = validKeys;
        this.serviceName = "DynamoDb";
        this.exceptionCause = "An Exception occured while performing "+this.apiName+" dynamo operation.";
        this.exceptionName = this.getClass().getSimpleName();
        this.exceptionCode = "FieldValidationException";
        // For invalidKey Foo, validKeys {TableName, Key} and apiName getItem, the message ends
        // "Valid keys for getItem dynamo operation are: [TableName, Key]". The bracketed order
        // follows the Set's iteration order.
        this.exceptionMessage = "Unknown attribute \""+this.invalidKey+"\" encountered in the dynamoDb request structure. Valid keys for "+this.apiName+" dynamo operation are: "+validKeys.toString();
        buildExceptionDetails();
    }

    @Override
    public String getMessage(){
        return exceptionMessage;
    }

    public Map getExceptionDetails(){
        return exceptionDetails;
    }

    private void buildExceptionDetails(){
        exceptionDetails = CFHandleCaseSensitiveReturn.getReturnObject();
        exceptionDetails.put("ExceptionMessage", exceptionMessage);
        exceptionDetails.put("ExceptionCause", exceptionCause);
        exceptionDetails.put("ExceptionName", exceptionName);
        exceptionDetails.put("ExceptionCode", exceptionCode);
        exceptionDetails.put("ServiceName", serviceName);
    }
}
