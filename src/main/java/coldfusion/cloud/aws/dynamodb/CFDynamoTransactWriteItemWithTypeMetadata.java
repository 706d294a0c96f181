/*
 * Turns a script-side map for one transactional write into an AWS SDK TransactWriteItem builder,
 * covering ConditionCheck, Put, Delete and Update. It differs from
 * CFDynamoTransactWriteItemMetadata only in its nested consumer maps, all taken from the WithType
 * metadata classes. A lazily created shared instance holds the four entries. Each entry casts its
 * value to a map and passes it to a private helper that fills a fresh builder and builds it.
 * CFDynamoTransactWriteItemsWithTypeRequestMetadata uses this for each element.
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

public class CFDynamoTransactWriteItemWithTypeMetadata {

    public ConsumerMap<TransactWriteItem.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<TransactWriteItem.Builder> consumerMap) {
        // One shared instance serves every caller, so setting a new map here alters all later
        // fills.
        this.consumerMap = consumerMap;
    }

    ConsumerMap<TransactWriteItem.Builder> consumerMap = new ConsumerMap<TransactWriteItem.Builder>();

    static volatile CFDynamoTransactWriteItemWithTypeMetadata instance = null;

    public static CFDynamoTransactWriteItemWithTypeMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoTransactWriteItemWithTypeMetadata.class) {
                if (instance == null) instance = new CFDynamoTransactWriteItemWithTypeMetadata();
            }
        }
        return instance;
    }

    private CFDynamoTransactWriteItemWithTypeMetadata() {
        // All four entries pass null instead of a validator list. Example: {Delete: {...}} leads
        // the Delete lambda to call buildDelete with the inner map.
        consumerMap.put("ConditionCheck", new ConsumerValidator<>((builder, val) -> builder.conditionCheck(buildConditionCheck(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
        consumerMap.put("Put", new ConsumerValidator<>((builder, val) -> builder.put(buildPut(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
        consumerMap.put("Delete", new ConsumerValidator<>((builder, val) -> builder.delete(buildDelete(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
        consumerMap.put("Update", new ConsumerValidator<>((builder, val) -> builder.update(buildUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    /**
     * A new builder is created on every call, so items built one after another do not share state.
     */
    private static final ConditionCheck buildConditionCheck(Map map) {
        ConditionCheck.Builder ccbuilder = ConditionCheck.builder();
        // The accepted ConditionCheck fields come from CFDynamoConditionCheckWithTypeMetadata, not
        // the plain ConditionCheck metadata.
        ValidatorFiller.INSTANCE.fillObject(ccbuilder, map, CFDynamoConditionCheckWithTypeMetadata.getInstance().getConsumerMap());
        return ccbuilder.build();
    }

    private static final Put buildPut(Map map) {
        Put.Builder builder = Put.builder();
        // Put, Update and Delete below follow the same pattern, each paired with its own WithType
        // metadata class.
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoPutWithTypeMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    private static final Update buildUpdate(Map map) {
        Update.Builder builder = Update.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoUpdateWithTypeMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    private static final Delete buildDelete(Map map) {
        Delete.Builder builder = Delete.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoDeleteWithTypeMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

}
