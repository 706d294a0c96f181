/*
 * Holds, as a lazily created singleton, a table that maps the request field name
 * PointInTimeRecoveryEnabled to a ConsumerValidator. That validator's lambda casts the raw value
 * with getBooleanProperty and sets it on a PointInTimeRecoverySpecification.Builder. Callers reach
 * the table through getInstance and getConsumerMap, and the private constructor builds it once.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.PointInTimeRecoverySpecification;

public class CFDynamoPointInTimeRecoverySpecificationMetadata {

    /**
     * Declared volatile so a thread that reads it outside the lock sees a fully constructed
     * instance. The second null check inside the synchronized block stops two racing first callers
     * from each building one.
     */
    static volatile CFDynamoPointInTimeRecoverySpecificationMetadata instance = null;
    ConsumerMap<PointInTimeRecoverySpecification.Builder> consumerMap;


    public static CFDynamoPointInTimeRecoverySpecificationMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoPointInTimeRecoverySpecificationMetadata.class) {
                if (instance == null) instance = new CFDynamoPointInTimeRecoverySpecificationMetadata();
            }
        }

        return instance;
    }

    private CFDynamoPointInTimeRecoverySpecificationMetadata() {
        consumerMap = new ConsumerMap<>();
        consumerMap.put(
                "PointInTimeRecoveryEnabled",
                new ConsumerValidator<>(
                        (filler, val) -> filler.pointInTimeRecoveryEnabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                        null
                )
        );
    }

    public ConsumerMap<PointInTimeRecoverySpecification.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<PointInTimeRecoverySpecification.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
