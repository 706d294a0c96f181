/*
 * Maps the top-level keys of a script-side transactional read request onto an AWS SDK
 * TransactGetItemsRequest builder, like CFDynamoTransactGetItemsRequestMetadata. Its TransactItems
 * elements are filled through CFDynamoTransactGetItemWithTypeMetadata instead. A lazily created
 * shared instance holds the consumer map. ReturnConsumedCapacity is set as a string. TransactItems
 * is converted element by element into TransactGetItem objects, each wrapping a Get built from a
 * nested map.
 */
package coldfusion.cloud.aws.dynamodb;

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

import software.amazon.awssdk.services.dynamodb.model.TransactGetItem;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsRequest;

public class CFDynamoTransactGetItemsWIthTypeRequestMetadata {

    public ConsumerMap<TransactGetItemsRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<TransactGetItemsRequest.Builder> consumerMap) {
        // Replacing this map affects every caller, because getInstance hands out one shared
        // instance.
        this.consumerMap = consumerMap;
    }

    ConsumerMap<TransactGetItemsRequest.Builder> consumerMap = new ConsumerMap();

    static volatile CFDynamoTransactGetItemsWIthTypeRequestMetadata instance = null;

    public static CFDynamoTransactGetItemsWIthTypeRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoTransactGetItemsWIthTypeRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoTransactGetItemsWIthTypeRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoTransactGetItemsWIthTypeRequestMetadata() {
        // ReturnConsumedCapacity has null where a validator list would go, while TransactItems
        // below carries a NotNullValidator.
        consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<TransactGetItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("TransactItems", new ConsumerValidator<TransactGetItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.transactItems(getTransactGetItemList(FieldTypecastUtil.INSTANCE.getListProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    }

    /**
     * Walks the list in order and returns a new list with one built TransactGetItem per element;
     * an empty input yields an empty list.
     */
    private static final  List<TransactGetItem> getTransactGetItemList(List val) {
        List<TransactGetItem> txnItemsList = new ArrayList<>();
        val.forEach((o) -> {
            Map valMap = Cast._Map(o);
            TransactGetItem.Builder titbuilder = TransactGetItem.builder();
            // This is the WithType item metadata, so a nested "Get" map is filled by
            // CFDynamoGetWithTypeMetadata's rules. Example: [{Get: {...}}] becomes one
            // TransactGetItem holding one Get.
            ValidatorFiller.INSTANCE.fillObject(titbuilder, valMap, CFDynamoTransactGetItemWithTypeMetadata.getInstance().getConsumerMap());
            txnItemsList.add(titbuilder.build());
        });
        return txnItemsList;
    }
}
