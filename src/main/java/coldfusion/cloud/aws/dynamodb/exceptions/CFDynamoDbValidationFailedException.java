/*
 * Unchecked exception for a value that failed validation under a key during a named DynamoDB
 * operation. The constructor fills every text field first and builds the details map last, because
 * that map reads the finished fields. A null value prints as NULL: key TableName, value null and
 * operation PutItem give the message Validation failed for key :TableName. Invalid value "NULL"
 * encountered for key : TableName.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;

import java.util.Map;

public class CFDynamoDbValidationFailedException extends RuntimeException{
	private String exceptionMessage;
	private String exceptionCause;
	private String exceptionName;
	private String exceptionCode;
	private String serviceName;
	private Object invalidValue;
	private String key;
	private String apiName;
	private Map exceptionDetails;
	
	public CFDynamoDbValidationFailedException(String key, Object invalidObj, String apiName) {
		if(invalidObj==null) {
			invalidValue = new String("NULL");
		}
		else {
			invalidValue = invalidObj;
		}
		
		this.apiName = apiName;
		
		this.key = key;
		
		serviceName = "DynamoDb";
		
		exceptionCause = "An Exception occured while performing "+apiName + " dynamo operation.";
		
		exceptionName = this.getClass().getSimpleName();
		
		exceptionCode = "ValidationFailedException";
		
		exceptionMessage = "Validation failed for key :"+this.key+". Invalid value \""+invalidValue.toString()+"\" encountered for key : "+this.key+".";
					
		buildExceptionDetails();
	}

	@Override
	public String getMessage(){
		return exceptionMessage;
	}
	
	public Map getExceptionDetails() {
		return exceptionDetails;
	}
	
	private void buildExceptionDetails() {
		// The key, the invalid value and the operation name stay out of this map; only the
		// message, cause, name, code and service are exposed through it.
		exceptionDetails = CFHandleCaseSensitiveReturn.getReturnObject();
		
		exceptionDetails.put("ExceptionMessage", exceptionMessage);
		exceptionDetails.put("ExceptionCause", exceptionCause);
		exceptionDetails.put("ExceptionName",	exceptionName);
		exceptionDetails.put("ExceptionCode", exceptionCode);
		exceptionDetails.put("ServiceName", serviceName);
	}
}
