/*
 * String constants naming DynamoDB's ReturnValues choices (NONE, ALL_OLD, UPDATED_OLD, ALL_NEW,
 * UPDATED_NEW) and the "Items" response key.
 */
package coldfusion.cloud.aws.dynamodb.utils;

public class CFDynamoDbCustomizeResponseConstants {
    public static final String NONE = "NONE";
    public static final String ALL_OLD = "ALL_OLD";
    public static final String UPDATED_OLD = "UPDATED_OLD";
    public static final String ALL_NEW = "ALL_NEW";
    public static final String UPDATED_NEW = "UPDATED_NEW";
    public static final String ITEMS = "Items";

}
