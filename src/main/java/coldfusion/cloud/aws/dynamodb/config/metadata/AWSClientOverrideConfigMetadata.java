/*
 * Maps option names to setters on the SDK's ClientOverrideConfiguration.Builder through one lazily
 * created, shared table. Timeout entries convert their value to a Duration; headers turns a
 * name-to-values map into the Map<String, List<String>> the builder expects; retryPolicy builds a
 * RetryPolicy from a nested map with the retry policy metadata's table through ValidatorFiller, so
 * nested options follow the same name-to-setter scheme.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.core.client.config.ClientOverrideConfiguration;
import software.amazon.awssdk.core.retry.RetryPolicy;

public class AWSClientOverrideConfigMetadata {

    static volatile AWSClientOverrideConfigMetadata instance = null;
    ConsumerMap<ClientOverrideConfiguration.Builder> consumerMap;
    /**
     * Double-checked locking on the volatile field creates the instance at most once, even when
     * several threads make their first call at the same time.
     */
    public static AWSClientOverrideConfigMetadata getInstance() {
        if(instance == null) {
            synchronized(AWSClientOverrideConfigMetadata.class) {
                if (instance == null) instance = new AWSClientOverrideConfigMetadata();
            }
        }

        return instance;
    }

    private AWSClientOverrideConfigMetadata() {
        consumerMap = new ConsumerMap<ClientOverrideConfiguration.Builder>();

//        apiCallTimeout - Duration
//        The amount of time to allow the client to complete the execution of an API call.

        consumerMap.put("apiCallTimeout", new ConsumerValidator<>((filler, val) -> {
            filler.apiCallTimeout(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

//        apiCallAttemptTimeout - Duration
//        The amount of time to wait for a single HTTP request attempt to complete.

        consumerMap.put("apiCallAttemptTimeout", new ConsumerValidator<>((filler, val) -> {
            filler.apiCallAttemptTimeout(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

//        headers - Map<String, List<String>>
//        Headers for the HTTP request
        consumerMap.put("headers", new ConsumerValidator<>((filler, val) -> {
            Map<String, Object> map = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            // A null map still leads to an empty headers map being set on the builder, instead of
            // the setter being skipped.
            if(map != null) {
                map.entrySet().forEach(entry -> {
                    // Each header's value is converted to a list, because the builder takes
                    // several values per header name.
                    headers.put(entry.getKey(), FieldTypecastUtil.INSTANCE.getListProperty(entry.getValue()));
                });
            }
            filler.headers(headers);
        }, null));

//        retryPolicy - RetryPolicy
//        Built from a nested map of retry policy settings
        consumerMap.put("retryPolicy", new ConsumerValidator<>((filler, val) -> {
            // A fresh RetryPolicy builder per call keeps settings from one configuration out of
            // another.
            RetryPolicy.Builder builder = RetryPolicy.builder();
            Map<String, Object> policyMap = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
            ValidatorFiller.INSTANCE.fillObject(builder, policyMap, AWSRetryPolicyMetadata.getInstance().getConsumerMap());
            filler.retryPolicy(builder.build());
        }, null));
    }

    public ConsumerMap<ClientOverrideConfiguration.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table for all users of the singleton.
     */
    public void setConsumerMap(ConsumerMap<ClientOverrideConfiguration.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
