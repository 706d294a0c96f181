/*
 * Maps the two Projection fields, NonKeyAttributes and ProjectionType, to ConsumerValidator
 * lambdas that cast each raw value and set it on a Projection.Builder. The private constructor of
 * a lazily created singleton builds the table once, and getConsumerMap hands it out.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.Projection;

public class CFDynamoProjectionMetadata {

    static volatile CFDynamoProjectionMetadata instance = null;
    ConsumerMap<Projection.Builder> consumerMap;


    public static CFDynamoProjectionMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoProjectionMetadata.class) {
                if (instance == null) instance = new CFDynamoProjectionMetadata();
            }
        }

        return instance;
    }

    private CFDynamoProjectionMetadata() {
        consumerMap = new ConsumerMap<>();
        // NonKeyAttributes is cast with getListProperty and ProjectionType below with
        // getStringProperty. Neither entry supplies validators, so both pass null.
        consumerMap.put(
                "NonKeyAttributes",
                new ConsumerValidator<>((filler, val) ->
                        filler.nonKeyAttributes(FieldTypecastUtil.INSTANCE.getListProperty(val)),
                        null
                )
        );
        consumerMap.put(
                "ProjectionType",
                new ConsumerValidator<>((filler, val) ->
                        filler.projectionType(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                        null
                )
        );
    }

    public ConsumerMap<Projection.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table on the shared singleton, so every later getInstance caller sees the new
     * map.
     */
    public void setConsumerMap(ConsumerMap<Projection.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
