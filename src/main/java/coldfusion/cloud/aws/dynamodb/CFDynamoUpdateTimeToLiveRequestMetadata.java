/*
 * Maps a user-supplied map onto an UpdateTimeToLiveRequest.Builder through a singleton table of
 * per-key converters. Both accepted keys, TableName and TimeToLiveSpecification, carry a
 * NotNullValidator. The specification value is itself a map, which getTTLSpec fills into a
 * TimeToLiveSpecification using a second metadata singleton's table.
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

import software.amazon.awssdk.services.dynamodb.model.TimeToLiveSpecification;
import software.amazon.awssdk.services.dynamodb.model.UpdateTimeToLiveRequest;

public class CFDynamoUpdateTimeToLiveRequestMetadata {

    static volatile CFDynamoUpdateTimeToLiveRequestMetadata instance = null;

    ConsumerMap<UpdateTimeToLiveRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoUpdateTimeToLiveRequestMetadata getInstance() {
        // Same double-checked locking as the other metadata singletons: a volatile field plus a
        // re-check under the class lock.
        if (instance == null) {
            synchronized (CFDynamoUpdateTimeToLiveRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateTimeToLiveRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateTimeToLiveRequestMetadata() {
        consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("TimeToLiveSpecification", new ConsumerValidator<>((filler, val) -> filler.timeToLiveSpecification(getTTLSpec(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    }

    /**
     * This is a nested fill. The inner map's keys are matched against
     * CFDynamoTimeToLiveSpecificationMetadata's table, not against this class's table.
     */
    private static final TimeToLiveSpecification getTTLSpec(Map map) {
        TimeToLiveSpecification.Builder builder = TimeToLiveSpecification.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoTimeToLiveSpecificationMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public ConsumerMap<UpdateTimeToLiveRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Swaps the table on the shared singleton for every later caller.
     */
    public void setConsumerMap(ConsumerMap<UpdateTimeToLiveRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
