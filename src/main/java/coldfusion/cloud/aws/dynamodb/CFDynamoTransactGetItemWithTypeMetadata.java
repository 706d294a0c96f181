/*
 * Turns a script-side map with a "Get" entry into settings on an AWS SDK TransactGetItem builder.
 * One lazily created shared instance owns a consumer map whose only entry converts the value to a
 * map and builds a Get from it. CFDynamoTransactGetItemsWIthTypeRequestMetadata fills each
 * TransactItems element through this instance.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.Get;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItem;

public class CFDynamoTransactGetItemWithTypeMetadata {

    public ConsumerMap<TransactGetItem.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<TransactGetItem.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

    ConsumerMap<TransactGetItem.Builder> consumerMap = new ConsumerMap<TransactGetItem.Builder>();

    /**
     * Volatile so that the unlocked null check in getInstance cannot see a half-built instance
     * published by another thread.
     */
    static volatile CFDynamoTransactGetItemWithTypeMetadata instance = null;

    public static CFDynamoTransactGetItemWithTypeMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoTransactGetItemWithTypeMetadata.class) {
                if (instance == null) instance = new CFDynamoTransactGetItemWithTypeMetadata();
            }
        }
        return instance;
    }

    private CFDynamoTransactGetItemWithTypeMetadata () {
    consumerMap.put("Get",new ConsumerValidator<>((tgbuilder, val) -> tgbuilder.get(buildGet(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    }

    private static final Get buildGet(Map map) {
        Get.Builder getbuilder = Get.builder();
        // A fresh Get builder is made on each call and filled with CFDynamoGetWithTypeMetadata's
        // rules, so that class decides which Get fields are accepted here.
        ValidatorFiller.INSTANCE.fillObject(getbuilder, map, CFDynamoGetWithTypeMetadata.getInstance().getConsumerMap() );
        return getbuilder.build();
    }


}
