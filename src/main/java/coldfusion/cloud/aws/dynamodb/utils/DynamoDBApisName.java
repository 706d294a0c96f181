/*
 * Names DynamoDB operations in the lower camel case that the SDK client uses for its methods, so a
 * constant's name() gives that exact spelling, such as "batchWriteItem".
 */
package coldfusion.cloud.aws.dynamodb.utils;

public enum DynamoDBApisName {
    createTable,createGlobalTable,createBackup,putItem,updateItem,deleteItem,getItem,
    batchGetItem,transactGetItems,transactWriteItems,batchWriteItem,query,scan,
    updateGlobalTable,updateTimeToLive,deleteBackup,updateTable,describeTable,describeGlobalTable,
    describeBackup,describeLimits,describeGlobalTableSettings,describeTimeToLive,listTables,
    listGlobalTables,listBackups,listTagsOfResource,restoreTableToPointInTime,restoreTableFromBackup,
    tagResource,untagResource,describeEndpoints,deleteTable,updateContinuousBackups,describeContinuousBackups,
    updateGlobalTableSettings
}
