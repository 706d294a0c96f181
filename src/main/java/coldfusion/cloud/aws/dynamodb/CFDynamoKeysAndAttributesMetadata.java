/*
 * Maps the input fields for one table's entry in a batch read onto the AWS SDK KeysAndAttributes
 * builder: the keys to read, the attributes to return, the read consistency, the projection and
 * the expression attribute names. A lazily created shared instance holds the map, and callers
 * apply each supplied field through getConsumerMap. Keys is the only entry with a validator; every
 * other entry passes null.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.KeysAndAttributes;

public class CFDynamoKeysAndAttributesMetadata {
    static volatile CFDynamoKeysAndAttributesMetadata instance = null;
    ConsumerMap<KeysAndAttributes.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The instance is built at most once: the second null test inside the lock covers two threads
     * that both passed the first test.
     */
    public static CFDynamoKeysAndAttributesMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoKeysAndAttributesMetadata.class) {
                if (instance == null) instance = new CFDynamoKeysAndAttributesMetadata();
            }
        }
        return instance;
    }

    private CFDynamoKeysAndAttributesMetadata() {
        // Keys arrives as a list and is converted by CFDynamoDbUtils.getKeysList. This is the only
        // entry that differs from CFDynamoKeysAndAttributesWithTypeMetadata, which uses
        // getKeysWithTypeList here.
        consumerMap.put("Keys", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.keys(CFDynamoDbUtils.getKeysList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));

        // The list is handed to attributesToGet exactly as cast, with no conversion of its
        // elements.
        consumerMap.put("AttributesToGet", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.attributesToGet(FieldTypecastUtil.INSTANCE.getListProperty(val)),
                null
        ));

        consumerMap.put("ConsistentRead", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                null
        ));

        consumerMap.put("ProjectionExpression", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The names pass through CFDynamoDbUtils.replacePercentToHashInMap before they are set, so
        // the builder receives that method's output rather than the raw input map.
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null
        ));
    }

    public ConsumerMap<KeysAndAttributes.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<KeysAndAttributes.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
