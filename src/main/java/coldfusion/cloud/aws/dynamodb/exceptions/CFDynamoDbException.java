/*
 * Wraps an AWS SDK DynamoDbException as an unchecked exception that exposes a message, a details
 * map and an HTTP response map. The two-argument constructor runs four steps in a fixed order. It
 * copies fields from the SDK error details, rewrites known wording in the message, flattens the
 * SDK stack trace into one string, and then copies those fields into a map from
 * CFHandleCaseSensitiveReturn.getReturnObject().
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;
import coldfusion.util.RB;

import java.util.Map;

import software.amazon.awssdk.awscore.exception.AwsErrorDetails;
import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbException extends RuntimeException {
    private String exceptionCause;
    private String exceptionMessage;
    private String exceptionName;
    private String exceptionCode;
    private String serviceName;
    private String awsExceptionClass;
    private String apiName;
    private String awsStackTraceString;
    private StackTraceElement[] awsStackTrace;
    /**
     * Protected so subclass constructors can add entries once super has built the map.
     */
    protected Map exceptionDetails;
    private Map httpResponse;

    /**
     * Sets only the message, so exceptionDetails and httpResponse stay null and their getters
     * return null for exceptions built this way.
     */
    public CFDynamoDbException(String msg){
        this.exceptionMessage = msg;
    }

    /**
     * The delegated constructor filters the AWS message and writes it into the details map before
     * this line runs. As a result, getMessage returns detailedMessage while the map's
     * ExceptionMessage keeps the AWS text.
     */
    public CFDynamoDbException(DynamoDbException dynamoDbException, String apiName, String detailedMessage){
        this(dynamoDbException, apiName);
        this.exceptionMessage = detailedMessage;
    }

    /**
     * apiName must be stored first because buildErrorDetails puts it into exceptionCause. The
     * later steps read fields that buildErrorDetails sets, so this order must hold.
     */
    public CFDynamoDbException(DynamoDbException dynamoDbException, String apiName){
        this.apiName = apiName;
        buildErrorDetails(dynamoDbException);
        filterExceptionMessage(apiName);
        buildStackTrace();
        buildExceptionDetails();
    }

    private void buildErrorDetails(DynamoDbException dynamoDbException){
        AwsErrorDetails awsErrorDetails = dynamoDbException.awsErrorDetails();
        exceptionMessage = awsErrorDetails.errorMessage();
        // Uses the runtime class, so a subclass such as CFDynamoDbTableNotFoundException reports
        // its own simple name.
        exceptionName = this.getClass().getSimpleName();
        awsExceptionClass = dynamoDbException.getClass().getName();
        exceptionCode = awsErrorDetails.errorCode();
        serviceName = awsErrorDetails.serviceName();
        awsStackTrace = dynamoDbException.getStackTrace();
        exceptionCause = "An Exception occured while performing " + apiName + " dynamo operation.";
        httpResponse = CFHandleCaseSensitiveReturn.contructReturn(awsErrorDetails.sdkHttpResponse());
    }

    private void buildStackTrace(){
        // Joins the frames into one line: frames A, B, C give "A  at B at C", with the double
        // space coming from the trailing space after the first frame.
        awsStackTraceString = "";
        awsStackTraceString += awsStackTrace[0].toString() + " ";
        for(int i=1;i<awsStackTrace.length;i++){
            awsStackTraceString += " at " + awsStackTrace[i].toString();
        }
    }

    private void buildExceptionDetails(){
        exceptionDetails = CFHandleCaseSensitiveReturn.getReturnObject();
        exceptionDetails.put("ExceptionMessage", exceptionMessage);
        exceptionDetails.put("AWSExceptionClass", awsExceptionClass);
        exceptionDetails.put("ExceptionCause", exceptionCause);
        exceptionDetails.put("ExceptionName", exceptionName);
        exceptionDetails.put("ExceptionCode", exceptionCode);
        exceptionDetails.put("ServiceName", serviceName);
        exceptionDetails.put("AWSStackTrace", awsStackTraceString);
    }

    /**
     * A projection-expression match is replaced for any operation. An index-name match is replaced
     * only when apiName is exactly "scan" and no projection match was found. A null message is
     * left as it is.
     */
    private void filterExceptionMessage(String apiName){
        if (exceptionMessage == null) return;
        String awsProjExpMsg = RB.getString(CFDynamoDbException.class, "Exception.ProjectionExpressionException");
        String CfProjExpMsg = RB.getString(CFDynamoDbException.class, "Exception.CFProjectionExpressionException");
        String awsIndxNameExp = RB.getString(CFDynamoDbException.class, "Exception.IndexNameException");
        String CfIndxNameExp = RB.getString(CFDynamoDbException.class, "Exception.CFIndexNameException");
        if (exceptionMessage.contains(awsProjExpMsg)){
            exceptionMessage =  exceptionMessage.replace(awsProjExpMsg, CfProjExpMsg);
        }else if(apiName.equals("scan") && exceptionMessage.contains(awsIndxNameExp)){
            exceptionMessage = exceptionMessage.replace(awsIndxNameExp, CfIndxNameExp);
        }

    }

    @Override
    public String getMessage(){
        return exceptionMessage;
    }

    public Map getExceptionDetails(){
        return exceptionDetails;
    }

    public Map getHttpResponse(){
        return httpResponse;
    }
}
