/*
 * String constants used as key names and labels for DynamoDB monitoring data: region and alias,
 * table fields, throughput units, status, counts, operation type, outcome, and error type names.
 * Some values match DynamoDB response field names exactly ("TableName", "ProvisionedThroughput",
 * "TableStatus"). Others use their own spelling ("aliasname", "tableArn", "status_code"), so any
 * lookup must use the exact string.
 */
package coldfusion.cloud.aws.dynamodb.utils;

public class CFDynamoMonitoringConstants {
	/**
     * Initialized all constants to appropriate values
     */
    public static final String REGION = "region";

    public static final String ALIAS = "aliasname";

    public static final String TABLENAME = "TableName";

    public static final String READCAPACITYUNITS = "ReadCapacityUnits";

    public static final String WRITECAPACITYUNITS = "WriteCapacityUnits";

    public static final String PROVISIONEDTHROUGHPUT = "ProvisionedThroughput";

    public static final String ARN = "tableArn";

    public static final String DESCRIPTION = "tableDescription";

    public static final String HTTPRESPONSE = "HttpResponse";

    public static final String STATUSTEXT = "StatusText";

    /**
     * Unlike its neighbours this value is snake case, "status_code", not "StatusCode".
     */
    public static final String STATUSCODE = "status_code";

    public static final String TABLESTATUS = "TableStatus";

    public static final String TABLESCOUNT = "Count";
    
    public static final String TABLESNAMES = "TableNames";
    
    /**
     * The string is "Item", the same key a GetItem response uses, not a word for a count.
     */
    public static final String ITEMSCOUNT = "Item";
    
    public static final String PRIMARYKEY = "Key";
    
    public static final String ACTUALCOUNT = "ActualCount";
    
    public static final String EXPECTEDCOUNT = "ExpectedCount";
    
    public static final String OPERATIONTYPE = "OperationType";
    
    /**
     * READ and WRITE are lowercase labels, while SUCCESS and FAILURE below are capitalized;
     * comparisons against them are case sensitive.
     */
    public static final String READ = "read";
    
    public static final String WRITE = "write";
    
    public static final String SUCCESS = "Success";
    
    public static final String FAILURE = "Failure";
    
    public static final String GlobalTableDescription = "GlobalTableDescription";
    
    public static final String GlobalTableArn = "GlobalTableArn";
    
    public static final String GlobalTableStatus = "GlobalTableStatus";
    
    public static final String GlobalTableName = "GlobalTableName";
    
    public static final String SourceTableName = "SourceTableName";
    
    public static final String TargetTableName = "TargetTableName";
    
    public static final String BackupArn = "BackupArn";
    
    /**
     * ERRORTYPE is an uppercase key, and the strings after it are error type names stored under
     * such a key.
     */
    public static final String ERRORTYPE = "ERRORTYPE";
    
    public static final String LIMITEXCEEDEDEXCEPTION = "LimitExceededException";
    
    public static final String RESOURCEINUSEEXCEPTION = "ResourceInUseException";
    
    public static final String RESOURCENOTFOUNDEXCEPTION = "ResourceNotFoundException";
    
    public static final String SDKCLIENTEXCEPTION = "SdkClientException";
    
    public static final String EXCEPTION = "Exception";
    
    public static final String CLOCKSKEWEXCEPTION = "ClockSkewException";
    
    public static final String THROTTLINGEXCEPTION = "ThrottlingException";
    
}
