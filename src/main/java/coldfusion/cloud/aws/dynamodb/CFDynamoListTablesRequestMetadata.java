/*
 * Maps the two optional ListTables paging inputs onto the AWS SDK ListTablesRequest builder, with
 * no validators. A single lazily created instance holds the map, and callers read it through
 * getConsumerMap.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.ListTablesRequest;

public class CFDynamoListTablesRequestMetadata {
    static volatile CFDynamoListTablesRequestMetadata instance = null;
    ConsumerMap<ListTablesRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * This uses double-checked locking on the volatile field, so construction happens once and
     * later calls skip the lock.
     */
    public static CFDynamoListTablesRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoListTablesRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoListTablesRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoListTablesRequestMetadata() {
        // The start table name is cast to a string. Leaving it out lists from the beginning.
        consumerMap.put("ExclusiveStartTableName", new ConsumerValidator<ListTablesRequest.Builder>(
                (filler, val) -> filler.exclusiveStartTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The value is cast with getIntegerProperty to match the builder's Integer limit.
        consumerMap.put("Limit", new ConsumerValidator<ListTablesRequest.Builder>(
                (filler, val) -> filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)),
                null
        ));
    }

    public ConsumerMap<ListTablesRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<ListTablesRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
