/*
 * Turns a script-side map describing one transactional write into an AWS SDK TransactWriteItem
 * builder. A lazily created shared instance maps four keys: ConditionCheck, Put, Delete and
 * Update. Each key's lambda converts the value to a map and hands it to a private helper that
 * builds the matching SDK object. Each helper fills a fresh builder with the consumer map of the
 * non-WithType metadata class for that operation. CFDynamoTransactWriteItemsRequestMetadata
 * applies this instance to every TransactItems element.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.ConditionCheck;
import software.amazon.awssdk.services.dynamodb.model.Delete;
import software.amazon.awssdk.services.dynamodb.model.Put;
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItem;
import software.amazon.awssdk.services.dynamodb.model.Update;

public class CFDynamoTransactWriteItemMetadata {

    public ConsumerMap<TransactWriteItem.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<TransactWriteItem.Builder> consumerMap) {
        // Since the instance is shared, swapping this map changes how every later write item is
        // filled.
        this.consumerMap = consumerMap;
    }

    ConsumerMap<TransactWriteItem.Builder> consumerMap = new ConsumerMap<TransactWriteItem.Builder>();

    static volatile CFDynamoTransactWriteItemMetadata instance = null;

    public static CFDynamoTransactWriteItemMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoTransactWriteItemMetadata.class) {
                if (instance == null) instance = new CFDynamoTransactWriteItemMetadata();
            }
        }
        return instance;
    }

    private CFDynamoTransactWriteItemMetadata () {
    // None of the four entries has a validator list. Example: for an element {Put: {...}}, the Put
    // lambda casts the inner value to a map and sets the result of buildPut on the builder.
    consumerMap.put("ConditionCheck",new ConsumerValidator<>((builder, val) -> builder.conditionCheck(buildConditionCheck(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    consumerMap.put("Put",new ConsumerValidator<>((builder, val) -> builder.put(buildPut(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    consumerMap.put("Delete",new ConsumerValidator<>((builder, val) -> builder.delete(buildDelete(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    consumerMap.put("Update",new ConsumerValidator<>((builder, val) -> builder.update(buildUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    /**
     * Each helper makes a new builder per call, so no builder state carries over between items
     * even though the metadata instance is shared.
     */
    private static final ConditionCheck buildConditionCheck(Map map) {
        ConditionCheck.Builder ccbuilder = ConditionCheck.builder();
        // CFDynamoConditionCheckMetadata's consumer map decides which ConditionCheck fields are
        // read from the nested map.
        ValidatorFiller.INSTANCE.fillObject(ccbuilder, map, CFDynamoConditionCheckMetadata.getInstance().getConsumerMap() );
        return ccbuilder.build();
    }

    private static final Put buildPut(Map map) {
        Put.Builder builder = Put.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoPutMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    private static final Update buildUpdate(Map map) {
        Update.Builder builder = Update.builder();
        // Update fields are filled by CFDynamoUpdateMetadata's rules; Put and Delete use their own
        // metadata classes in the same way.
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoUpdateMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    private static final Delete buildDelete(Map map) {
        Delete.Builder builder = Delete.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoDeleteMetadata.getInstance().getConsumerMap());
        return builder.build();
    }
}
