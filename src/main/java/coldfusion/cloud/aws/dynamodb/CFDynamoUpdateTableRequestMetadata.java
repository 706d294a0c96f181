/*
 * Turns a user-supplied map into an AWS SDK UpdateTableRequest.Builder. A lazily created singleton
 * holds one ConsumerValidator per accepted key; each one converts the raw value and calls the
 * matching builder setter. ValidatorFiller.fillObject is given the map from getConsumerMap and
 * drives those calls. GlobalSecondaryIndexUpdates is the nested case: each element of its list is
 * filled into its own GlobalSecondaryIndexUpdate builder.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;
import coldfusion.runtime.Cast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndexUpdate;
import software.amazon.awssdk.services.dynamodb.model.UpdateTableRequest;

public class CFDynamoUpdateTableRequestMetadata {

    static volatile CFDynamoUpdateTableRequestMetadata instance = null;

    ConsumerMap<UpdateTableRequest.Builder> consumerMap = new ConsumerMap<>();

    public static CFDynamoUpdateTableRequestMetadata getInstance() {
        // Double-checked locking. The volatile field means a non-null read outside the lock sees
        // the finished object. The second test inside the lock stops two threads that both saw
        // null from building two instances.
        if (instance == null) {
            synchronized (CFDynamoUpdateTableRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoUpdateTableRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoUpdateTableRequestMetadata() {
        // TableName is the only entry here with a NotNullValidator; every other entry passes null
        // as its validator list.
        consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("AttributeDefinitions", new ConsumerValidator<>((filler, val) -> filler.attributeDefinitions(CFDynamoDbUtils.getAttributeDefList(val)),
                null));
        consumerMap.put("BillingMode", new ConsumerValidator<>((filler, val) -> filler.billingMode(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null));
        consumerMap.put("GlobalSecondaryIndexUpdates", new ConsumerValidator<>((filler, val) -> filler.globalSecondaryIndexUpdates(getGlobalSecIndexForUpdateList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                null));
        consumerMap.put("ProvisionedThroughput", new ConsumerValidator<>((filler, val) -> filler.provisionedThroughput(CFDynamoDbUtils.getProvisionedThroughput(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("SSESpecification", new ConsumerValidator<>((filler, val) -> filler.sseSpecification(CFDynamoDbUtils.getSSESpecification(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
        consumerMap.put("StreamSpecification", new ConsumerValidator<>((filler, val) -> filler.streamSpecification(CFDynamoDbUtils.getStreamSpecification(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null));
    }

    /**
     * Builds one GlobalSecondaryIndexUpdate per element of value, keeping list order. An empty
     * list gives an empty result, and a null list fails in forEach. Each element must be accepted
     * by Cast._Map.
     */
    public static final List getGlobalSecIndexForUpdateList(List value) {
        List<GlobalSecondaryIndexUpdate> resultList = new ArrayList<>();
        value.forEach(o -> {
            Map map = Cast._Map(o);
            GlobalSecondaryIndexUpdate.Builder builder = GlobalSecondaryIndexUpdate.builder();
            // The consumer table is looked up with the element map itself, so elements of one list
            // can be filled by different tables.
            ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoGlobalSecondaryIndexUpdatesMetadata.getInstance(map).getConsumerMap());
            resultList.add(builder.build());
        });
        return resultList;
    }

    public ConsumerMap<UpdateTableRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table on the shared singleton, so the mapping changes for every later caller of
     * getInstance.
     */
    public void setConsumerMap(ConsumerMap<UpdateTableRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
