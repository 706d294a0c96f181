/*
 * Maps the top-level keys of a script-side transactional write request onto an AWS SDK
 * TransactWriteItemsRequest builder. A lazily created shared instance holds four entries.
 * ClientRequestToken, ReturnConsumedCapacity and ReturnItemCollectionMetrics are passed on as
 * strings. TransactItems is a list whose elements each become a TransactWriteItem, filled by
 * CFDynamoTransactWriteItemMetadata. Data thus flows request map, item map, then a ConditionCheck,
 * Put, Delete or Update map.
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

import software.amazon.awssdk.services.dynamodb.model.TransactWriteItem;
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItemsRequest;

public class CFDynamoTransactWriteItemsRequestMetadata {

    public ConsumerMap<TransactWriteItemsRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<TransactWriteItemsRequest.Builder> consumerMap) {
        // The instance from getInstance is shared, so a map set here changes the filling of every
        // later request.
        this.consumerMap = consumerMap;
    }

    ConsumerMap<TransactWriteItemsRequest.Builder> consumerMap = new ConsumerMap();

    static volatile CFDynamoTransactWriteItemsRequestMetadata instance = null;

    public static CFDynamoTransactWriteItemsRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoTransactWriteItemsRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoTransactWriteItemsRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoTransactWriteItemsRequestMetadata() {
        // The three string settings pass null in place of a validator list; only TransactItems
        // below carries a NotNullValidator.
        consumerMap.put("ClientRequestToken", new ConsumerValidator<TransactWriteItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.clientRequestToken(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<TransactWriteItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("ReturnItemCollectionMetrics", new ConsumerValidator<TransactWriteItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
        consumerMap.put("TransactItems", new ConsumerValidator<TransactWriteItemsRequest.Builder>((tgbuilder, val) -> tgbuilder.transactItems(getTransactGetItemList(FieldTypecastUtil.INSTANCE.getListProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    }

    /**
     * Despite its name, builds TransactWriteItem objects: one per element, in list order, each
     * from a new builder. An empty list gives an empty result. Example: [{Put: {...}}, {Delete:
     * {...}}] yields two items, a Put first and then a Delete.
     */
    private static final  List<TransactWriteItem> getTransactGetItemList(List val) {
        List<TransactWriteItem> txnItemsList = new ArrayList<>();
        val.forEach((o) -> {
            // Each element has to be castable to a Map by Cast._Map before it is filled.
            Map valMap = Cast._Map(o);
            TransactWriteItem.Builder titbuilder = TransactWriteItem.builder();
            ValidatorFiller.INSTANCE.fillObject(titbuilder, valMap, CFDynamoTransactWriteItemMetadata.getInstance().getConsumerMap());
            txnItemsList.add(titbuilder.build());
        });
        return txnItemsList;
    }
}
