package coldfusion.cloud.aws.dynamodb.attributes;

import coldfusion.runtime.Cast;

import java.util.Date;
import java.util.Map;

/**
 * Static, process-wide settings read by the DynamoDB code. A setter overwrites the previous value
 * and does not merge with it, so one call's options stay in force for later calls until they are
 * set again.
 */
public class CFDynamoDbAttributes {
    public static String BILLING_MODE = "PROVISIONED";
    public static String ENCRYPTION_TYPE = "AES256";

    public static String ENCRYPTION_ENABLED = "false";
    public static boolean KMS_MASTER_KEY_ID_PRESENT = false;
    public static boolean STREAM_VIEW_TYPE_PRESENT = false;

    public static boolean CASE_SENSITIVE_RETURN = false;

    public static boolean SERIALIZE_CFC = false;

    public static boolean CACHE_QUERY_RESULTS = false;
    public static String CACHE_REGION = "DynamoDb";
    public static String CACHE_ID = null;
    public static long CACHED_WITHIN = -1;
    public static Date CACHED_AFTER = null;
    public static int DEFAULT_LRU_CACHE_SIZE = 100;

    /**
     * A missing "preserveCFC" key resets the flag to false, so a call without the option never
     * inherits an earlier call's true.
     */
    public static void setCFCSerializationConfig(Map options) {

        if (options.containsKey("preserveCFC")) {
            SERIALIZE_CFC = Cast._boolean(options.get("preserveCFC"));
        } else SERIALIZE_CFC = false;
    }
}
