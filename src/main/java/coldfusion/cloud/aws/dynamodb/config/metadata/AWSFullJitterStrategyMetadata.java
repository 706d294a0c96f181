/*
 * Same name-to-setter scheme as the equal-jitter table, but for FullJitterBackoffStrategy.Builder:
 * baseDelay and maxBackoffTime values are converted to Duration objects through FieldTypecastUtil
 * and passed to the builder's setters. One instance is built lazily and shared, so its table
 * serves every caller.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.core.retry.backoff.FullJitterBackoffStrategy;

public class AWSFullJitterStrategyMetadata {

    static volatile AWSFullJitterStrategyMetadata instance = null;
    ConsumerMap<FullJitterBackoffStrategy.Builder> consumerMap;

    public static AWSFullJitterStrategyMetadata getInstance() {
        if(instance == null) {
            synchronized(AWSFullJitterStrategyMetadata.class) {
                // The second null check inside the synchronized block stops two threads that both
                // saw null from each building an instance.
                if (instance == null) instance = new AWSFullJitterStrategyMetadata();
            }
        }

        return instance;
    }

    private AWSFullJitterStrategyMetadata() {
        consumerMap = new ConsumerMap<FullJitterBackoffStrategy.Builder>();

        /**
         * Configure the base delay that will be used, in conjunction with the retry attempt, to calculate the delay.
         * See FullJitterBackoffStrategy.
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

    public ConsumerMap<FullJitterBackoffStrategy.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Swapping the table affects every later lookup through the shared instance.
     */
    public void setConsumerMap(ConsumerMap<FullJitterBackoffStrategy.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
