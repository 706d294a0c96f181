/*
 * Maps the input field names of a global secondary index to setters on the AWS SDK
 * GlobalSecondaryIndex builder, and pairs each setter with its validators. The private constructor
 * fills the map, and callers read it through getInstance and then getConsumerMap. Every entry
 * carries NotNullValidator. ProvisionedThroughput is registered only when the billing mode reads
 * "PROVISIONED" at the moment of construction.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndex;

public class CFDynamoGlobalSecondaryIndexesMetadata {
    static CFDynamoGlobalSecondaryIndexesMetadata instance = null;
    ConsumerMap<GlobalSecondaryIndex.Builder> consumerMap = null;

    /**
     * Each call builds a new instance under the class lock and stores it in the shared static
     * field. The map therefore reflects the billing mode current at that call, and a map set
     * through setConsumerMap on an earlier instance is not carried over.
     */
    public static CFDynamoGlobalSecondaryIndexesMetadata getInstance() {
        synchronized (CFDynamoGlobalSecondaryIndexesMetadata.class) {
            instance = new CFDynamoGlobalSecondaryIndexesMetadata();
            return instance;
        }
    }

    private CFDynamoGlobalSecondaryIndexesMetadata() {
        consumerMap = new ConsumerMap<>();

        consumerMap.put("IndexName", new ConsumerValidator<GlobalSecondaryIndex.Builder>(
                (filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));

        // The raw value is cast to a list, and CFDynamoDbUtils.getKeySchemaElementList converts it
        // into key schema elements before it reaches the builder.
        consumerMap.put("KeySchema", new ConsumerValidator<GlobalSecondaryIndex.Builder>(
                (filler, val) -> filler.keySchema(CFDynamoDbUtils.getKeySchemaElementList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));

        // The value is cast to a map, and CFDynamoDbUtils.getProjection builds the projection from
        // it.
        consumerMap.put("Projection", new ConsumerValidator<GlobalSecondaryIndex.Builder>(
                (filler, val) -> filler.projection(CFDynamoDbUtils.getProjection(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                Arrays.asList(
                        new Validator[]{NotNullValidator.INSTANCE}
                )
        ));
        // For any other mode string, no ProvisionedThroughput key is registered on this instance.
        if(CFDynamoDbAttributes.BILLING_MODE.get().equals("PROVISIONED")) {
            consumerMap.put("ProvisionedThroughput", new ConsumerValidator<GlobalSecondaryIndex.Builder>(
                    (filler, val) -> filler.provisionedThroughput(CFDynamoDbUtils.getProvisionedThroughput(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                    Arrays.asList(
                            new Validator[]{NotNullValidator.INSTANCE}
                    )
            ));
        }
    }

    public ConsumerMap<GlobalSecondaryIndex.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<GlobalSecondaryIndex.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
