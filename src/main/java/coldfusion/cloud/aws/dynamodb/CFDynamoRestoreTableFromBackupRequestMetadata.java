/*
 * Supplies the handler table used to fill a RestoreTableFromBackupRequest builder from an input
 * map. Two keys are registered, BackupArn and TargetTableName. Each is cast to a string and
 * guarded by a NotNullValidator, so a restore needs both. The table is built once in the private
 * constructor. It is shared through a lazily created singleton that uses volatile double-checked
 * locking.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;
import coldfusion.runtime.Cast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.LocalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableFromBackupRequest;

public class CFDynamoRestoreTableFromBackupRequestMetadata {

    /**
     * Volatile is required so threads that skip the lock in getInstance still see a fully built
     * instance.
     */
    static volatile CFDynamoRestoreTableFromBackupRequestMetadata instance = null;

    ConsumerMap<RestoreTableFromBackupRequest.Builder> consumerMap = new ConsumerMap<>();

    /**
     * The inner null check, under the class lock, stops concurrent first calls from creating two
     * instances.
     */
    public static CFDynamoRestoreTableFromBackupRequestMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoRestoreTableFromBackupRequestMetadata.class) {
                if (instance == null) instance = new CFDynamoRestoreTableFromBackupRequestMetadata();
            }
        }
        return instance;

    }

    private CFDynamoRestoreTableFromBackupRequestMetadata() {

        // Both registered keys carry a NotNullValidator. The consumer map contains no other
        // entries.
        consumerMap.put("BackupArn", new ConsumerValidator<>(
                (filler, val) -> filler.backupArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
        consumerMap.put("TargetTableName", new ConsumerValidator<>(
                (filler, val) -> filler.targetTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
                Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    }

    private static final List<LocalSecondaryIndex> getLocalSecIndexList(Object value) {
        List list = Cast._List(value);
        List<LocalSecondaryIndex> indexList = new ArrayList();
        list.forEach(el -> indexList.add(CFDynamoDbUtils.getLocalSecondaryIndex((Map) el)));
        return indexList;
    }

    private static final List<GlobalSecondaryIndex> getGlobalSecIndexList(Object value) {
        List list = Cast._List(value);
        List<GlobalSecondaryIndex> indexList = new ArrayList();
        list.forEach(el -> indexList.add(CFDynamoDbUtils.getGlobalSecondaryIndex((Map) el)));
        return indexList;
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach every user of the
     * singleton.
     */
    public ConsumerMap<RestoreTableFromBackupRequest.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<RestoreTableFromBackupRequest.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }

}
