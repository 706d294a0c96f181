/*
 * Singleton registry that converts the input for an UpdateGlobalTableRequest field by field.
 * GlobalTableName is a required string. ReplicaUpdates is a required list, and getReplicaUpdates
 * turns each of its elements into a ReplicaUpdate using CFDynamoReplicaUpdatesMetadata's consumer
 * map.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.ReplicaUpdate;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableRequest;

public class CFDynamoUpdateGlobalTableRequestMetadata {

    /**
     * volatile so the unlocked first null check in getInstance sees a fully built instance.
     */
    static volatile CFDynamoUpdateGlobalTableRequestMetadata instance = null;

    ConsumerMap<UpdateGlobalTableRequest.Builder> consumerMap = new ConsumerMap<UpdateGlobalTableRequest.Builder>();

    public static CFDynamoUpdateGlobalTableRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoUpdateGlobalTableRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateGlobalTableRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateGlobalTableRequestMetadata() {
        consumerMap.put("GlobalTableName", new ConsumerValidator<>(
                (b, val) -> b.globalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
        consumerMap.put("ReplicaUpdates", new ConsumerValidator<>(
                (b, val) -> b.replicaUpdates(getReplicaUpdates(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));
    }

    /**
     * Walks the list in order and gives each element its own fresh ReplicaUpdate builder, filled
     * by ValidatorFiller. The output list has the same order and size as the input, and an empty
     * input gives an empty list. A null list throws NullPointerException at forEach.
     */
    private static final List getReplicaUpdates(List updatesList) {
        List resultList = new ArrayList();

        updatesList.forEach(o -> {
            // This is an unchecked cast of each element to a map. An element that is not a Map
            // throws ClassCastException here and aborts the whole conversion.
            Map<String, Map> map = (Map<String, Map>)o;
            ReplicaUpdate.Builder builder = ReplicaUpdate.builder();
            ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoReplicaUpdatesMetadata.getInstance().getConsumerMap());

            resultList.add(builder.build());
        });

        return resultList;
    }

    public ConsumerMap<UpdateGlobalTableRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The replacement map is shared by every caller of the singleton.
     */
    public void setConsumerMap(ConsumerMap<UpdateGlobalTableRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
