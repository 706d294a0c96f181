/*
 * Maps the option names baseDelay and maxBackoffTime to the matching setters on the SDK's
 * EqualJitterBackoffStrategy.Builder, converting each value to a Duration through
 * FieldTypecastUtil. The table is built once on the first getInstance call and shared by all
 * callers, so a nested map with these keys can be applied to a builder by looking up each key in
 * this table.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.core.retry.backoff.EqualJitterBackoffStrategy;

public class AWSEqualJitterStrategyMetadata {

    static volatile AWSEqualJitterStrategyMetadata instance = null;
    ConsumerMap<EqualJitterBackoffStrategy.Builder> consumerMap;

    public static AWSEqualJitterStrategyMetadata getInstance() {
        if(instance == null) {
            synchronized(AWSEqualJitterStrategyMetadata.class) {
                // Checked again under the class lock so concurrent first calls create a single
                // instance; the field is volatile so other threads see it fully built.
                if (instance == null) instance = new AWSEqualJitterStrategyMetadata();
            }
        }

        return instance;
    }

    private AWSEqualJitterStrategyMetadata() {
        consumerMap = new ConsumerMap<EqualJitterBackoffStrategy.Builder>();

        /**
         * Configure the base delay that will be used, in conjunction with the retry attempt, to calculate the delay.
         * See EqualJitterBackoffStrategy.
         */
        consumerMap.put("baseDelay", new ConsumerValidator<>((filler, val) -> {
            filler.baseDelay(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        /**
         * Configure the maximum backoff time.
         */
        consumerMap.put("maxBackoffTime", new ConsumerValidator<>((filler, val) -> {
            filler.maxBackoffTime(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));
    }

    public ConsumerMap<EqualJitterBackoffStrategy.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<EqualJitterBackoffStrategy.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
