/*
 * Holds the fixed strings for a DynamoDB integration: the attribute type tags that label each
 * value, the field names of DynamoDB API requests and responses, lower-camel-case option keys,
 * keys for exception details, and the names of the supported operations. It only declares public
 * static String constants and adds no behaviour to AWSConstants. Java copies the value of a static
 * final String into each class that reads it, so changing a value here means rebuilding every
 * class that uses it.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.AWSConstants;

/**
 * Extending AWSConstants lets callers reach the shared AWS keys through this class too; a constant
 * declared here with the same name as one in AWSConstants hides the inherited one when read
 * through DynamoDbConstants.
 */
public class DynamoDbConstants extends AWSConstants {

    /* Dynamo Db Attribute Types inside attribute Values */
    public static final String BINARY = "B";                                      /* primitive type */
    public static final String BOOLEAN = "BOOL";                                  /* primitive type */
    /**
     * Binary set tag; like NS and SS it names a set of values of one scalar type, whereas L holds
     * an ordered list of values of any type.
     */
    public static final String BINARY_SET = "BS";
    public static final String LIST = "L";                                        /* Complex type */
    public static final String MAP = "M";                                         /* Complex type */
    public static final String NUM = "N";                                         /* primitive type */
    public static final String NUM_SET = "NS";
    public static final String NULL = "NULL";                                     /* primitive type */
    public static final String S = "S";                                          /* primitive type*/
    public static final String SS = "SS";
    /**
     * HASH equals the character DynamoDB requires at the start of placeholders in
     * ExpressionAttributeNames, such as #n standing for a reserved word.
     */
    public static final String PERC = "%";
    public static final String HASH = "#";
    
    /**
     * Keys common across APIs
     */
    public static final String TABLE_NAME = "TableName";
    public static final String GLOBAL_TABLE_NAME = "GlobalTableName";
    public final static String GLOBAL_TABLE_BILLING_MODE = "GlobalTableBillingMode";

    /**
     * Fields of a global table settings update; the auto scaling update objects below carry
     * AutoScalingDisabled, AutoScalingRoleArn, MaximumUnits, MinimumUnits and a
     * ScalingPolicyUpdate.
     */
    public final static String GLOBAL_TABLE_GLOBAL_SECONDARY_INDEX_SETTINGS_UPDATE = "GlobalTableGlobalSecondaryIndexSettingsUpdate";
    public final static String PROVISIONED_WRITE_CAPACITY_AUTO_SCALING_SETTINGS_UPDATE = "ProvisionedWriteCapacityAutoScalingSettingsUpdate";
    public final static String PROVISIONED_READ_CAPACITY_AUTO_SCALING_SETTINGS_UPDATE = "ProvisionedReadCapacityAutoScalingSettingsUpdate";
    public final static String PROVISIONED_WRITE_CAPACITY_UNITS = "ProvisionedWriteCapacityUnits";
    public final static String PROVISIONED_READ_CAPACITY_UNITS = "ProvisionedReadCapacityUnits";

    public final static String AUTO_SCALING_DISABLED = "AutoScalingDisabled";
    public final static String AUTO_SCALING_ROLE_ARN = "AutoScalingRoleArn";
    public final static String MAXIMUM_UNITS = "MaximumUnits";
    public final static String MINIMUM_UNITS = "MinimumUnits";
    public final static String SCALING_POLICY_UPDATE = "ScalingPolicyUpdate";

    public final static String POLICY_NAME = "PolicyName";
    public final static String TARGET_TRACKING_SCALING_POLICY_CONFIGURATION = "TargetTrackingScalingPolicyConfiguration";

    public final static String DISABLE_SCALE_IN = "DisableScaleIn";
    /**
     * In target tracking auto scaling the two cooldowns are counted in seconds and TargetValue is
     * the utilisation percentage to hold.
     */
    public final static String SCALE_IN_COOL_DOWN = "ScaleInCooldown";
    public final static String SCALE_OUT_COOL_DOWN = "ScaleOutCooldown";
    public final static String TARGET_VALUE = "TargetValue";

    public final static String GLOBAL_TABLE_PROVISIONED_WRITE_CAPACITY_AUTO_SCALING_SETTINGS_UPDATE = "GlobalTableProvisionedWriteCapacityAutoScalingSettingsUpdate";
    public final static String GLOBAL_TABLE_PROVISIONED_WRITE_CAPACITY_UNITS = "GlobalTableProvisionedWriteCapacityUnits";
    /**
     * ReplicaSettingsUpdate entries name one replica region each and can carry their own read
     * capacity and index settings.
     */
    public final static String REPLICA_SETTINGS_UPDATE = "ReplicaSettingsUpdate";
    public final static String REPLICA_GLOBAL_SECONDARY_INDEX_SETTINGS_UPDATE = "ReplicaGlobalSecondaryIndexSettingsUpdate";
    public final static String REPLICA_PROVISIONED_READ_CAPACITY_AUTO_SCALING_SETTINGS_UPDATE = "ReplicaProvisionedReadCapacityAutoScalingSettingsUpdate";
    public final static String REPLICA_PROVISIONED_READ_CAPACITY_UNITS="ReplicaProvisionedReadCapacityUnits";


    /**
     * KeySchema entries pair AttributeName with KeyType, whose value is HASH or RANGE, while
     * AttributeDefinitions entries pair AttributeName with AttributeType, whose value is one of
     * the scalar tags S, N or B above.
     */
    public static final String KEY_SCHEMA = "KeySchema";
    public static final String TAG_KEYS = "TagKeys";
    public static final String ATTR_DEFS = "AttributeDefinitions";
    public static final String PROV_THRPT = "ProvisionedThroughput";
    public static final String ATTR_NAME = "AttributeName";
    public static final String KEY_TYPE = "KeyType";
    public static final String ATTR_TYPE = "AttributeType";
    /**
     * These two units sit inside ProvisionedThroughput and apply only when the billing mode is
     * PROVISIONED.
     */
    public static final String READ_CAP_UNITS = "ReadCapacityUnits";
    public static final String WRITE_CAP_UNITS = "WriteCapacityUnits";   
    /**
     * Key holds the primary key of one item, while Keys holds a list of such keys per table in a
     * BatchGetItem request; Tags entries also use Key together with Value.
     */
    public static final String KEY = "Key";
    public static final String KEYS = "Keys";
    public static final String ITEM = "Item";
    public static final String CONDN_EXPR = "ConditionExpression";
    /**
     * Placeholders in ConditionExpression and the other expressions are resolved through these two
     * maps, names beginning with # and values beginning with a colon.
     */
    public static final String EXPR_ATTR_NAMES = "ExpressionAttributeNames";
    public static final String EXPR_ATTR_VALUES = "ExpressionAttributeValues";
    public static final String RETURN_CONSUMED_CAP = "ReturnConsumedCapacity";

    // updateContinuousBackups API
    public final static String POINT_TIME_REC_ENABLED = "PointInTimeRecoveryEnabled";
    /**
     * The PointInTimeRecoveryEnabled flag nests inside this specification object rather than
     * sitting at the top level of the request.
     */
    public final static String POINT_TIME_REC_SPEC = "PointInTimeRecoverySpecification";

    public static final String RETURN_ITEM_COLL_METRICS = "ReturnItemCollectionMetrics";
    public static final String RETURN_VALUES = "ReturnValues";

    //getItem API
    public static final String ATTRS_TO_GET = "AttributesToGet";
    /**
     * A true ConsistentRead asks for a strongly consistent read instead of the default eventually
     * consistent one.
     */
    public static final String CONSISTENT_READ = "ConsistentRead";
    public static final String PROJ_EXPR = "ProjectionExpression";

    //createTable Api
    public final static String BILL_MODE = "BillingMode";
    public final static String GLOBAL_SEC_INDEXES = "GlobalSecondaryIndexes";
    public final static String INDEX_NAME = "IndexName";
    public final static String PROJECTION = "Projection";
    /**
     * NonKeyAttributes lists extra attributes to copy into an index and goes with the projection
     * type INCLUDE.
     */
    public final static String NON_KEY_ATTRS = "NonKeyAttributes";
    public final static String PROJ_TYPE = "ProjectionType";
    public final static String LOCAL_SEC_INDEXES = "LocalSecondaryIndexes";
    public final static String SSE_SPEC = "SSESpecification";
    public static final String STREAM_SPEC = "StreamSpecification";
    public static final String TAG = "Tags";
    public final static String ENABLED = "Enabled";
    /**
     * KMSMasterKeyId and SSEType sit inside SSESpecification, and StreamEnabled and StreamViewType
     * sit inside StreamSpecification.
     */
    public static final String KMS_MASTER_KEY_ID = "KMSMasterKeyId";
    public static final String SSE_TYPE = "SSEType";
    public static final String STREAM_ENABLED = "StreamEnabled";
    public static final String STREAM_VIEW_TYPE = "StreamViewType";
    public static final String VALUE = "Value";

    //updateItem API
    public final static String UPDATE_EXPR = "UpdateExpression";
    
    //updateTable API
    public final static String GLOBAL_SEC_INDEX_UPDATES = "GlobalSecondaryIndexUpdates";
    /**
     * Each GlobalSecondaryIndexUpdates entry holds exactly one of Create, Update or Delete, naming
     * the index action.
     */
    public final static String CREATE = "Create";
    public final static String UPDATE = "Update";
    public final static String DELETE="Delete";

    /**
     * Get is the entry key inside each TransactGetItems element.
     */
    public static final String GET = "Get";

    //listGlobalTables Api
    public static final String EXCLUSIVE_START_TBL_NAME = "ExclusiveStartTableName";
    /**
     * Limit is shared by list, query and scan requests; paging then continues from the last key
     * returned, passed back as the matching exclusive start field.
     */
    public static final String LIMIT = "Limit";
    public static final String EXCLUSIVE_START_GLOBAL_TBL_NAME = "ExclusiveStartGlobalTableName";

    //updateGlobalTable API
    public static final String REGION_NAME = "RegionName";
    /**
     * ReplicationGroup entries each hold a RegionName naming one replica region.
     */
    public static final String REPLICATION_GROUP = "ReplicationGroup";
    public static final String BACKUP_NAME = "BackupName";
    
    //backups API
    public static final String BACKUP_ARN = "BackupArn";
    /**
     * NextToken continues a paged listing when a response was cut short.
     */
    public static final String NXT_TOKEN = "NextToken";
    public static final String BACKUP_TYPE = "BackupType";
    public static final String EXCLUSIVE_START_BACKUP_ARN = "ExclusiveStartBackupArn";
    /**
     * The lower and upper time bounds filter a backup listing by creation time.
     */
    public static final String TIME_RANGE_LB = "TimeRangeLowerBound";
    public static final String TIME_RANGE_UB = "TimeRangeUpperBound";

    //UpdateGlobalTableSettings API
    public static final String REPLICA_UPDATES = "ReplicaUpdates";
    
    //UpdateTimeToLive
    public final static String TTL_SPEC = "TimeToLiveSpecification";

    //restoreTableFromBackup API
    public static final String RESTORE_DATETIME = "RestoreDateTime";
    /**
     * SourceTableName and TargetTableName both appear in restoreTableToPointInTime, while
     * restoreTableFromBackup takes TargetTableName with a BackupArn.
     */
    public final static String SRC_TBL = "SourceTableName";
    public final static String TARGET_TBL = "TargetTableName";
    
    //restoreTableToPointInTime API
    public final static String USE_LATEST_REST_TIME = "UseLatestRestorableTime";

    //tagging operations
    public final static String RESOURCE_ARN = "ResourceArn";
    
    //BatchWriteItem 
    public final static String REQ_ITEMS = "RequestItems";
    /**
     * In BatchWriteItem each entry under a table in RequestItems holds exactly one of PutRequest
     * or DeleteRequest.
     */
    public final static String PUT_REQ = "PutRequest";
    public final static String DEL_REQ = "DeleteRequest";

    //For Query
    public static final String EXC_START_KEY = "ExclusiveStartKey";
    public final static String FILTER_EXPR = "FilterExpression";
    public final static String KEY_COND_EXPR = "KeyConditionExpression";
    /**
     * ScanIndexForward set to false returns query results in descending sort key order.
     */
    public static final String SCAN_INDEX_FWD = "ScanIndexForward";
    public static final String SELECT = "Select";
    
    //For scan
    public static final String SEGMENT = "Segment";
    public static final String TOTAL_SEGMENTS = "TotalSegments";

    //transactwrite
    public static final String CLIENT_REQ_TOKEN = "ClientRequestToken";

    //transactget 
    public final static String TXN_ITEMS = "TransactItems";

    // transactWrite
    public final static String RET_VALUES_ON_CONDN_CHK_FAIL = "ReturnValuesOnConditionCheckFailure";
    public final static String CONDN_CHECK = "ConditionCheck";
    public final static String PUT = "Put";

    // config keys
    public static final String HAS_TYPE = "hasType";
    public static final String CUSTOM_RESPONSE = "customResponse";
    public final static String BINARY_FORMAT = "binaryFormat";
    /**
     * PAY_PER_REQUEST and PROVISIONED are the two DynamoDB BillingMode values, and KMS is an
     * SSEType value.
     */
    public final static String ON_DEMAND_MODE="PAY_PER_REQUEST";
    public final static String PROVISIONED_MODE="PROVISIONED";
    public final static String KMS_ENCRYPTION="KMS";
    /**
     * These flags are strings, so they compare equal to "true" or "false" text and not to Boolean
     * objects.
     */
    public final static String ENCRYPTION_ON = "true";
    public final static String FALSE = "false";
    
    // config keys used by CFML
    public static final String QUERY_CACHING = "queryCaching";
    public static final String CACHED_QUERY_RESPONSE = "ReturnedDataFromCache";
    public static final String CACHED_RETURN_TYPE_INTERNAL = "CacheTypeUsed";
    public static final String CACHED_DATA_IN = "DataCachedIn";
    public static final String DEFAULT_CACHE_REGION = "DynamoDb";
    public static final String QUERY_MAP = "QueryMap";
    public static final String QUERY_OPTIONS = "QueryOptions";
    public static final String CASESENSITIVESTRUCT = "CaseSensitiveStruct";
    public static final String CASE_SENSITIVE_RETURN = "caseSensitiveReturn";

    // Exceptions keys used by CFML
    public static final String EXP_DETAILS = "ExceptionDetails";
    public static final String EXP_CAUSE = "ExceptionCause";
    public static final String EXP_MSG = "ExceptionMessage";
    public static final String DETAILED_EXP_MSG = "DetailedExceptionMessage";
    public static final String AWS_EXP_CLASS = "AWSExceptionClass";
    public static final String EXP_NAME = "ExceptionName";
    public static final String EXP_CODE = "ExceptionCode";
    public static final String SRV_NAME = "ServiceName";
    public static final String AWS_STACK_TRACE = "AWSStackTrace";
    public static final String HTTP_RES = "HttpResponse";

    // API names
    public static final String SCAN = "scan";
    public static final String CREATE_TABLE = "createTable";
    public static final String CREATE_GLOBAL_TABLE = "createGlobalTable";
    public static final String CREATE_BACKUP = "createBackup";
    public static final String PUT_ITEM = "putItem";
    public static final String UPDATE_ITEM = "updateItem";
    public static final String DELETE_ITEM = "deleteItem";
    public static final String GET_ITEM = "getItem";
    public static final String BATCH_GET_ITEM = "batchGetItem";
    public static final String TRANSACT_GET_ITEMS = "transactGetItems";
    public static final String TRANSACT_WRITE_ITEMS = "transactWriteItems";
    public static final String BATCH_WRITE_ITEM ="batchWriteItem";
    public static final String QUERY = "query";
    public static final String UPDATE_GLOBAL_TABLE = "updateGlobalTable";
    public static final String UPDATE_TIME_TO_LIVE = "updateTimeToLive";
    public static final String DELETE_BACKUP = "deleteBackup";
    public static final String UPDATE_TABLE="updateTable";
    public static final String DESCRIBE_TABLE="describeTable";
    public static final String DESCRIBE_GLOBAL_TABLE = "describeGlobalTable";
    public static final String DESCRIBE_BACKUP = "describeBackup";
    public static final String DESCRIBE_LIMITS = "describeLimits";
    public static final String DESCRIBE_GLOBAL_TABLE_SETTINGS = "describeGlobalTableSettings";
    public static final String DESCRIBE_TIME_TO_LIVE = "describeTimeToLive";
    public static final String LIST_TABLES = "listTables";
    public static final String LIST_GLOBAL_TABLES = "listGlobalTables";
    public static final String LIST_BACKUPS = "listBackups";
    public static final String LIST_TAGS_OF_RESOURCE = "listTagsOfResource";
    public static final String RESTORE_TABLE_TO_POINT_IN_TIME = "restoreTableToPointInTime";
    public static final String RESTORE_TABLE_FROM_BACKUP = "restoreTableFromBackup";
    public static final String TAG_RESOURCE = "tagResource";
    public static final String UNTAG_RESOURCE = "untagResource";
    public static final String DESCRIBE_ENDPOINTS = "describeEndpoints";
    public static final String DELETE_TABLE = "deleteTable";
    public static final String UPDATE_GLOBAL_TABLE_SETTINGS = "updateGlobalTableSettings";
    public static final String DESCRIBE_CONTINUOUS_BACKUPS = "describeContinuousBackups";
    public static final String UPDATE_CONTINUOUS_BACKUPS = "updateContinuousBackups";

    // Image encoding types

    public final static String IMAGE_ENCODING_BASE64 = "BASE64";
    public final static String IMAGE_ENCODING_BYTES = "BYTES";
    public final static String IMAGE_ENCODING_BASE64_DATA_URI = "BASE64_DATA_URI";
    public final static String IMAGE_ENCODING_TYPE = "imageEncodingType";

    //CreateTableFromSourceTable API
    public final static String BILL_MODE_OVRD = "BillingModeOverride";
    public final static String GLOBAL_SEC_INDX_OVRD = "GlobalSecondaryIndexOverride";
    public final static String LOCAL_SEC_INDX_OVRD = "LocalSecondaryIndexOverride";
    public final static String PROV_THROU_OVRD = "ProvisionedThroughputOverride";
    public final static String SSE_SPEC_OVRD = "SSESpecificationOverride";
    public final static String SRC_TBL_ARN = "SourceTableArn";

    public final static String PRESERVE_CFC = "preserveCFC";
}
