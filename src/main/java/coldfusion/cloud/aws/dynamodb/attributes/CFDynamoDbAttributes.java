package coldfusion.cloud.aws.dynamodb.attributes;

import coldfusion.runtime.Cast;

import java.util.Date;
import java.util.Map;

/**
 * Per-thread settings read by the DynamoDB code, so concurrent requests keep their own options. A
 * setter overwrites the previous value and does not merge with it, so one call's options stay in
 * force for later calls on the same thread until they are set again.
 */
public class CFDynamoDbAttributes {
    public static final ThreadLocal<String> BILLING_MODE = ThreadLocal.withInitial(() -> "PROVISIONED");
    public static final ThreadLocal<String> ENCRYPTION_TYPE = ThreadLocal.withInitial(() -> "AES256");

    public static final ThreadLocal<String> ENCRYPTION_ENABLED = ThreadLocal.withInitial(() -> "false");
    public static final ThreadLocal<Boolean> KMS_MASTER_KEY_ID_PRESENT = ThreadLocal.withInitial(() -> false);
    public static final ThreadLocal<Boolean> STREAM_VIEW_TYPE_PRESENT = ThreadLocal.withInitial(() -> false);

    public static final ThreadLocal<Boolean> CASE_SENSITIVE_RETURN = ThreadLocal.withInitial(() -> false);

    public static final ThreadLocal<Boolean> SERIALIZE_CFC = ThreadLocal.withInitial(() -> false);

    public static final ThreadLocal<Boolean> CACHE_QUERY_RESULTS = ThreadLocal.withInitial(() -> false);
    public static final ThreadLocal<String> CACHE_REGION = ThreadLocal.withInitial(() -> "DynamoDb");
    public static final ThreadLocal<String> CACHE_ID = new ThreadLocal<>();
    public static final ThreadLocal<Long> CACHED_WITHIN = ThreadLocal.withInitial(() -> -1L);
    public static final ThreadLocal<Date> CACHED_AFTER = new ThreadLocal<>();
    public static int DEFAULT_LRU_CACHE_SIZE = 100;

    /**
     * A missing "preserveCFC" key resets the flag to false, so a call without the option never
     * inherits an earlier call's true.
     */
    public static void setCFCSerializationConfig(Map options) {

        if (options.containsKey("preserveCFC")) {
            SERIALIZE_CFC.set(Cast._boolean(options.get("preserveCFC")));
        } else SERIALIZE_CFC.set(false);
    }
}
