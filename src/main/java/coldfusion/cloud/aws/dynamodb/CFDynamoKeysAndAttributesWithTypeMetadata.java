/*
 * Fills the same AWS SDK KeysAndAttributes builder as CFDynamoKeysAndAttributesMetadata, with the
 * same five field names and the same casts. Keys is the exception: it is converted by
 * CFDynamoDbUtils.getKeysWithTypeList. A single shared instance is created lazily under the class
 * lock, and callers get its map through getConsumerMap. Only Keys carries NotNullValidator.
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

public class CFDynamoKeysAndAttributesWithTypeMetadata {
    /**
     * The field is volatile, so the unsynchronized first check in getInstance never returns a
     * partly constructed instance.
     */
    static volatile CFDynamoKeysAndAttributesWithTypeMetadata instance = null;
    ConsumerMap<KeysAndAttributes.Builder> consumerMap = new ConsumerMap<>();

    /**
     * After the first successful call, every call returns the same instance without taking the
     * lock.
     */
    public static CFDynamoKeysAndAttributesWithTypeMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoKeysAndAttributesWithTypeMetadata.class) {
                if (instance == null) instance = new CFDynamoKeysAndAttributesWithTypeMetadata();
            }
        }
        return instance;
    }

    private CFDynamoKeysAndAttributesWithTypeMetadata() {
        // The list is converted by getKeysWithTypeList, not getKeysList. Inputs meant for the
        // other metadata class may therefore convert differently here.
        consumerMap.put("Keys", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.keys(CFDynamoDbUtils.getKeysWithTypeList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})
        ));

        consumerMap.put("AttributesToGet", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.attributesToGet(FieldTypecastUtil.INSTANCE.getListProperty(val)),
                null
        ));

        // The value is cast with getBooleanProperty before it is passed to consistentRead.
        consumerMap.put("ConsistentRead", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.consistentRead(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)),
                null
        ));

        consumerMap.put("ProjectionExpression", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.projectionExpression(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The map is run through replacePercentToHashInMap before it is set, just as in the
        // sibling class.
        consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<KeysAndAttributes.Builder>(
                (filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
                null
        ));
    }

    public ConsumerMap<KeysAndAttributes.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The replacement map is seen by every caller of the shared instance from then on.
     */
    public void setConsumerMap(ConsumerMap<KeysAndAttributes.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
