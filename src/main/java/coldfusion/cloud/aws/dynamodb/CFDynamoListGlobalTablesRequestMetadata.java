/*
 * Maps the three optional ListGlobalTables inputs, ExclusiveStartGlobalTableName, Limit and
 * RegionName, onto the AWS SDK ListGlobalTablesRequest builder. None of them has a validator. The
 * map lives on one lazily created shared instance that callers read through getConsumerMap.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.ListGlobalTablesRequest;

public class CFDynamoListGlobalTablesRequestMetadata {
    static volatile CFDynamoListGlobalTablesRequestMetadata instance = null;
    ConsumerMap<ListGlobalTablesRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The outer null test keeps later calls lock-free. The inner test, together with the volatile
     * field, ensures only one instance is published.
     */
    public static CFDynamoListGlobalTablesRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoListGlobalTablesRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoListGlobalTablesRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoListGlobalTablesRequestMetadata() {
        // The value is passed as a string to page past a previous result.
        consumerMap.put("ExclusiveStartGlobalTableName", new ConsumerValidator<ListGlobalTablesRequest.Builder>(
                (filler, val) -> filler.exclusiveStartGlobalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The value is cast with getIntegerProperty, because the builder takes the page size as an
        // Integer.
        consumerMap.put("Limit", new ConsumerValidator<ListGlobalTablesRequest.Builder>(
                (filler, val) -> filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)),
                null
        ));

        consumerMap.put("RegionName", new ConsumerValidator<ListGlobalTablesRequest.Builder>(
                (filler, val) -> filler.regionName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));
    }

    public ConsumerMap<ListGlobalTablesRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replacing the map affects every holder of the shared instance.
     */
    public void setConsumerMap(ConsumerMap<ListGlobalTablesRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
