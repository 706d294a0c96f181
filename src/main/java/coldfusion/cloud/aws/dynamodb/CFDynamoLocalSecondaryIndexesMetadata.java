/*
 * Maps a local secondary index's IndexName, KeySchema and Projection onto the AWS SDK
 * LocalSecondaryIndex builder. Each of the three entries carries NotNullValidator. Unlike the
 * global-index metadata, it has no throughput entry and no billing-mode check, and its instance is
 * created once lazily rather than on every getInstance call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.LocalSecondaryIndex;

public class CFDynamoLocalSecondaryIndexesMetadata {
    /**
     * The field is volatile, so the unlocked first check in getInstance sees the instance only
     * after its map is filled.
     */
    static volatile CFDynamoLocalSecondaryIndexesMetadata instance = null;
    ConsumerMap<LocalSecondaryIndex.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The inner null test under the lock stops a second construction when two threads both found
     * the field null.
     */
    public static CFDynamoLocalSecondaryIndexesMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoLocalSecondaryIndexesMetadata.class) {
                if (instance == null) instance = new CFDynamoLocalSecondaryIndexesMetadata();
            }
        }
        return instance;
    }

    private CFDynamoLocalSecondaryIndexesMetadata() {
        consumerMap.put("IndexName", new ConsumerValidator<LocalSecondaryIndex.Builder>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));

        // The list is converted into key schema elements by
        // CFDynamoDbUtils.getKeySchemaElementList, the same helper the global index uses.
        consumerMap.put("KeySchema", new ConsumerValidator<LocalSecondaryIndex.Builder>(
                (filler, val) -> filler.keySchema(CFDynamoDbUtils.getKeySchemaElementList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));

        // The map value is turned into a projection by CFDynamoDbUtils.getProjection before it is
        // set.
        consumerMap.put("Projection", new ConsumerValidator<LocalSecondaryIndex.Builder>(
                (filler, val) -> filler.projection(CFDynamoDbUtils.getProjection(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));
    }

    public ConsumerMap<LocalSecondaryIndex.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Because the instance is shared, the replacement map is seen by every later caller of
     * getConsumerMap.
     */
    public void setConsumerMap(ConsumerMap<LocalSecondaryIndex.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
