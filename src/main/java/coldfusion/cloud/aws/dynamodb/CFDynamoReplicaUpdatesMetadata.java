/*
 * Builds ReplicaUpdate objects whose Create and Delete parts are nested objects. Each nested map
 * is turned into an action by a helper. The helper runs ValidatorFiller.fillObject over a fresh
 * builder, using the consumer map of the matching metadata singleton. So one level of input is
 * filled through this table, and the inner maps are filled through
 * CFDynamoCreateReplicaActionMetadata or CFDynamoDeleteReplicaActionMetadata. Neither key here
 * carries a validator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.CreateReplicaAction;
import software.amazon.awssdk.services.dynamodb.model.DeleteReplicaAction;
import software.amazon.awssdk.services.dynamodb.model.ReplicaUpdate;

public class CFDynamoReplicaUpdatesMetadata {

    /**
     * Volatile makes the double-checked lock publish an instance whose map is already filled.
     */
    static volatile CFDynamoReplicaUpdatesMetadata instance = null;

    ConsumerMap<ReplicaUpdate.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoReplicaUpdatesMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoReplicaUpdatesMetadata.class) {
                if (instance == null) instance = new CFDynamoReplicaUpdatesMetadata();
            }
        }
        return instance;

    }

    private CFDynamoReplicaUpdatesMetadata() {

        // The value is cast to a map, turned into a complete CreateReplicaAction, and only then
        // set on the ReplicaUpdate builder.
        consumerMap.put("Create", new ConsumerValidator<>(
                (filler, val) -> filler.create(CFDynamoReplicaUpdatesMetadata.getCreateReplicaUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("Delete", new ConsumerValidator<>(
                (filler, val) -> filler.delete(CFDynamoReplicaUpdatesMetadata.getDeleteReplicaUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));

    }

    /**
     * This works like getDeleteReplicaUpdate. It fills a new CreateReplicaAction builder from the
     * map, using the handler table of CFDynamoCreateReplicaActionMetadata, then builds it. Any
     * validation happens inside fillObject, before build is called.
     */
    private static final CreateReplicaAction getCreateReplicaUpdate(Map map) {
        CreateReplicaAction.Builder builder = CreateReplicaAction.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoCreateReplicaActionMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    /**
     * Same steps as getCreateReplicaUpdate, but uses the handler table of
     * CFDynamoDeleteReplicaActionMetadata.
     */
    private static final DeleteReplicaAction getDeleteReplicaUpdate(Map map) {
        DeleteReplicaAction.Builder builder = DeleteReplicaAction.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoDeleteReplicaActionMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public ConsumerMap<ReplicaUpdate.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replacing this map changes how every later ReplicaUpdate is filled, because the instance is
     * shared.
     */
    public void setConsumerMap(ConsumerMap<ReplicaUpdate.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
