/*
 * Describes how each optional filter of a ListBackups request is cast and set on the AWS SDK
 * ListBackupsRequest builder. None of the six entries carries a validator; each passes null. One
 * lazily created instance is shared, and callers apply supplied fields through getConsumerMap. The
 * two time-range fields are cast to Instant, Limit is cast to Integer, and the rest are set as
 * strings.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.ListBackupsRequest;

public class CFDynamoListBackupsRequestMetadata {
    /**
     * The field is volatile, so readers outside the lock see the constructor's map entries.
     */
    static volatile CFDynamoListBackupsRequestMetadata instance = null;
    ConsumerMap<ListBackupsRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The instance is built at most once: the inner null test under the class lock prevents a
     * second construction when two threads race past the outer test.
     */
    public static CFDynamoListBackupsRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoListBackupsRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoListBackupsRequestMetadata();
            }
        }
        return instance;
    }

    private CFDynamoListBackupsRequestMetadata() {
        // The value is cast to a string and goes to the String overload of backupType, so it is
        // not converted to an enum here.
        consumerMap.put("BackupType", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.backupType(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        consumerMap.put("ExclusiveStartBackupArn", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.exclusiveStartBackupArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The value is cast with getIntegerProperty to match the builder's Integer limit.
        consumerMap.put("Limit", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.limit(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)),
                null
        ));

        consumerMap.put("TableName", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                null
        ));

        // The lower and upper bounds are each cast with getInstantProperty and set independently.
        // No check here requires the lower bound to fall before the upper.
        consumerMap.put("TimeRangeLowerBound", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.timeRangeLowerBound(FieldTypecastUtil.INSTANCE.getInstantProperty(val)),
                null
        ));

        consumerMap.put("TimeRangeUpperBound", new ConsumerValidator<ListBackupsRequest.Builder>(
                (filler, val) -> filler.timeRangeUpperBound(FieldTypecastUtil.INSTANCE.getInstantProperty(val)),
                null
        ));
    }

    public ConsumerMap<ListBackupsRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<ListBackupsRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
