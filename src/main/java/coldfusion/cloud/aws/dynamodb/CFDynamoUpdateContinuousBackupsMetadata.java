/*
 * Holds, as a lazily created singleton, a map from field names of an
 * UpdateContinuousBackupsRequest to consumers that convert a raw value and set it on the request
 * builder. TableName is read as a string and checked by NotNullValidator.
 * PointInTimeRecoverySpecification is read as a map and turned into a nested object by
 * getRecoverySpec, which fills it through another metadata class's consumer map.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.PointInTimeRecoverySpecification;
import software.amazon.awssdk.services.dynamodb.model.UpdateContinuousBackupsRequest;

public class CFDynamoUpdateContinuousBackupsMetadata {

    /**
     * volatile makes the instance assigned inside the lock visible to threads doing the unlocked
     * first check in getInstance.
     */
    static volatile CFDynamoUpdateContinuousBackupsMetadata instance = null;

    ConsumerMap<UpdateContinuousBackupsRequest.Builder> consumerMap = new ConsumerMap<UpdateContinuousBackupsRequest.Builder>();

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static CFDynamoUpdateContinuousBackupsMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateContinuousBackupsMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateContinuousBackupsMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateContinuousBackupsMetadata() {
        consumerMap.put("TableName", new ConsumerValidator<>(
                (b, val) -> b.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        // This entry has no validator list, so unlike TableName it carries no NotNullValidator.
        consumerMap.put("PointInTimeRecoverySpecification",
                new ConsumerValidator<>(
                        (b, val) -> b.pointInTimeRecoverySpecification(getRecoverySpec(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                        null
                ));
    }

    /**
     * Starts a fresh builder and has ValidatorFiller apply the given map to it through
     * CFDynamoPointInTimeRecoverySpecificationMetadata's consumer map, passing true as the last
     * argument, then builds the result.
     */
    private static final PointInTimeRecoverySpecification getRecoverySpec(Map map) {
        PointInTimeRecoverySpecification.Builder builder = PointInTimeRecoverySpecification.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoPointInTimeRecoverySpecificationMetadata.getInstance()
                .getConsumerMap(), true);
        return builder.build();
    }

    public ConsumerMap<UpdateContinuousBackupsRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * This replaces the map on the shared singleton, so every later getConsumerMap caller receives
     * the new map.
     */
    public void setConsumerMap(ConsumerMap<UpdateContinuousBackupsRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
