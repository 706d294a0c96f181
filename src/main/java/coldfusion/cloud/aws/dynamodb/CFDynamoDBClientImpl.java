/*
 * Lets ColdFusion code call DynamoDB through the AWS SDK, passing plain maps in and getting maps
 * back. Script calls reach invoke, which finds the method name in a static table of lambdas; each
 * lambda picks an overload by argument count and casts the arguments to maps. Each operation wraps
 * its work in monitoring and normalizes the options. It then fills an SDK request builder from the
 * query map through ValidatorFiller and an operation-specific consumer map, sends the request
 * through the client built in the constructor, and converts the response into a map. Some read
 * operations read from and write to a query cache when options ask for it, and DynamoDB errors are
 * recorded and rethrown in translated form.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.CloudServiceName;
import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDBExceptionHandler;
import coldfusion.cloud.aws.dynamodb.querycaching.CFDynamoDbQueryCaching;
import coldfusion.cloud.aws.dynamodb.querycaching.CFDynamoQueryDetails;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbCustomizeResponse;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.aws.dynamodb.utils.DynamoDBApisName;
import coldfusion.cloud.aws.dynamodb.utils.PMTUtilsForDynamoDB;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.log.Logger;
import coldfusion.monitor.beans.TagAttributeList;
import coldfusion.runtime.ArgumentCollection;
import coldfusion.runtime.Cast;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.GenerateCFInvoke;
import coldfusion.runtime.GenerateCFNamedInvoke;
import coldfusion.runtime.InvokeNamedMethodInvocationMap;
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.NamedMethodInvoker;
import coldfusion.runtime.Struct;
import coldfusion.server.ServiceFactory;

import java.util.Map;

import javax.servlet.jsp.PageContext;

import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemRequest;
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemResponse;
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemRequest;
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemResponse;
import software.amazon.awssdk.services.dynamodb.model.CreateBackupRequest;
import software.amazon.awssdk.services.dynamodb.model.CreateBackupResponse;
import software.amazon.awssdk.services.dynamodb.model.CreateGlobalTableRequest;
import software.amazon.awssdk.services.dynamodb.model.CreateGlobalTableResponse;
import software.amazon.awssdk.services.dynamodb.model.CreateTableRequest;
import software.amazon.awssdk.services.dynamodb.model.CreateTableResponse;
import software.amazon.awssdk.services.dynamodb.model.DeleteBackupRequest;
import software.amazon.awssdk.services.dynamodb.model.DeleteBackupResponse;
import software.amazon.awssdk.services.dynamodb.model.DeleteItemRequest;
import software.amazon.awssdk.services.dynamodb.model.DeleteItemResponse;
import software.amazon.awssdk.services.dynamodb.model.DeleteTableRequest;
import software.amazon.awssdk.services.dynamodb.model.DeleteTableResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeBackupRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeBackupResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeContinuousBackupsRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeContinuousBackupsResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeEndpointsRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeEndpointsResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableSettingsRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeGlobalTableSettingsResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeLimitsRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeLimitsResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeTableRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeTableResponse;
import software.amazon.awssdk.services.dynamodb.model.DescribeTimeToLiveRequest;
import software.amazon.awssdk.services.dynamodb.model.DescribeTimeToLiveResponse;
import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;
import software.amazon.awssdk.services.dynamodb.model.GetItemRequest;
import software.amazon.awssdk.services.dynamodb.model.GetItemResponse;
import software.amazon.awssdk.services.dynamodb.model.ListBackupsRequest;
import software.amazon.awssdk.services.dynamodb.model.ListBackupsResponse;
import software.amazon.awssdk.services.dynamodb.model.ListGlobalTablesRequest;
import software.amazon.awssdk.services.dynamodb.model.ListGlobalTablesResponse;
import software.amazon.awssdk.services.dynamodb.model.ListTablesRequest;
import software.amazon.awssdk.services.dynamodb.model.ListTablesResponse;
import software.amazon.awssdk.services.dynamodb.model.ListTagsOfResourceRequest;
import software.amazon.awssdk.services.dynamodb.model.ListTagsOfResourceResponse;
import software.amazon.awssdk.services.dynamodb.model.PutItemRequest;
import software.amazon.awssdk.services.dynamodb.model.PutItemResponse;
import software.amazon.awssdk.services.dynamodb.model.QueryRequest;
import software.amazon.awssdk.services.dynamodb.model.QueryResponse;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableFromBackupRequest;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableFromBackupResponse;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableToPointInTimeRequest;
import software.amazon.awssdk.services.dynamodb.model.RestoreTableToPointInTimeResponse;
import software.amazon.awssdk.services.dynamodb.model.ScanRequest;
import software.amazon.awssdk.services.dynamodb.model.ScanResponse;
import software.amazon.awssdk.services.dynamodb.model.TagResourceRequest;
import software.amazon.awssdk.services.dynamodb.model.TagResourceResponse;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsRequest;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsResponse;
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItemsRequest;
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItemsResponse;
import software.amazon.awssdk.services.dynamodb.model.TransactionCanceledException;
import software.amazon.awssdk.services.dynamodb.model.UntagResourceRequest;
import software.amazon.awssdk.services.dynamodb.model.UntagResourceResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateContinuousBackupsRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateContinuousBackupsResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableSettingsRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalTableSettingsResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateItemRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateItemResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateTableRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateTableResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateTimeToLiveRequest;
import software.amazon.awssdk.services.dynamodb.model.UpdateTimeToLiveResponse;
import software.amazon.awssdk.utils.StringUtils;

/**
 * Each instance owns one DynamoDbClient, built in its constructor and reused by every operation.
 * The credential, service config and monitoring tags are fixed per instance. The invocation table
 * is static and shared by all instances. Script-facing calls enter through invoke, while Java
 * callers can use the overloads directly, with the same effect.
 */
@GenerateCFInvoke
@GenerateCFNamedInvoke
public class CFDynamoDBClientImpl implements CFDynamoDBClient, NamedInvokable {

    /**
     * Kept so that cache keys built by the read operations can tell clients apart. Only the
     * AWSCredential constructor assigns it; the other two constructors leave it null.
     */
    private AWSCredential credential;
    /**
     * Passed with the credential into every CFDynamoQueryDetails cache key. It is assigned only by
     * the AWSCredential constructor, although both configuring constructors hand their config to
     * configureDynamoClientBuilder.
     */
    private CFDynamoDbServiceConfig serviceConfig;
    /**
     * The single SDK client that every operation sends its request through. It is assigned once at
     * the end of a configuring constructor. It stays null for the no-argument constructor, so an
     * operation called on such an instance reaches this reference without a client.
     */
    DynamoDbClient dynamoDbClient;
    /**
     * Created when the field is initialized, so each instance configures its own builder and no
     * settings leak between instances. The constructors set credentials, region and service config
     * on it in order and then call build once. Changes made to the builder after that do not reach
     * dynamoDbClient.
     */
    DynamoDbClientBuilder dynamoDbClientBuilder = DynamoDbClient.builder();
    /**
     * Base monitoring tags, starting with the service name. The AWSCredential constructor adds
     * region and aliasname. Every operation hands this list to startDynamoDBMonitoring and works
     * with the list returned for that call, so this shared field is not passed to the metric and
     * end calls directly.
     */
    private TagAttributeList tagAttributeList = new TagAttributeList("service", CloudServiceName.DYNAMODB.name());
    /**
     * Used only by invoke, which logs a start line and a finish line with the elapsed time for
     * each script-facing call. The direct Java overloads write nothing here.
     */
    private Logger logger = ServiceFactory.getLoggingService().getLogger("coldfusion.dynamodb");
    /**
     * Maps each script-visible method name to a lambda that unpacks the arguments and calls the
     * matching Java overload. It is static, filled once by the initializer block below when the
     * class loads, and read by invoke on every call. A name missing here cannot be called from
     * script even if a public method exists.
     */
    private static InvokeNamedMethodInvocationMap<CFDynamoDBClientImpl> namedInvocationMap = new InvokeNamedMethodInvocationMap<>();

    static {
        // Every entry in this block except purgeCache follows the same shape. It casts the target,
        // counts the arguments with null as zero, binds one argument to the name query or two to
        // query and options, and calls the matching overload. Any other count throws
        // UnsupportedBaseTypeException naming the method. For example, createTable called with a
        // single struct gives count 1, so the one-argument overload runs and forwards null
        // options.
        namedInvocationMap.put("createTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            // A null argument map counts as zero arguments, which falls through to the default
            // branch and throws rather than calling createTable with nothing.
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    // The names array gives the parameter names for this arity. get then reads the
                    // values back by those names, so the keys used below must match the strings
                    // listed here.
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    // Cast._Map converts the runtime value into the Map that the Java signature
                    // needs before the call.
                    return obj.createTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    // With two arguments the options map reaches the operation as given. The
                    // one-argument path instead relies on the null handling inside the
                    // two-argument overload.
                    return obj.createTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    // Reached for zero arguments, a null argument map, or three or more arguments.
                    // The exception names the method and this target.
                    throw new CfJspPage.UnsupportedBaseTypeException("createTable", obj);
            }
        });

        // createGlobalTable dispatch. One argument sends only the query, and two add options,
        // which this operation uses only to choose how the returned map is cased.
        namedInvocationMap.put("createGlobalTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    // The one-argument overload passes null options on, so the defaults chosen by
                    // handleOptionsForDefault apply.
                    return obj.createGlobalTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.createGlobalTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createGlobalTable", obj);
            }
        });

        // createBackup dispatch, with the same one-or-two argument rule. Any other count fails
        // before DynamoDB is contacted.
        namedInvocationMap.put("createBackup", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.createBackup(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.createBackup(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createBackup", obj);
            }
        });
        // putItem dispatch. Only the two-argument form can carry the options that switch to typed
        // attribute values, serialization settings or a custom response shape; with one argument
        // these come from the defaults.
        namedInvocationMap.put("putItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.putItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    // Both maps are cast before the call, so a non-map options value fails in the
                    // cast instead of inside putItem.
                    return obj.putItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("putItem", obj);
            }
        });
        // updateItem dispatch. Like putItem, the options argument decides typed filling and the
        // custom response path in the Java method.
        namedInvocationMap.put("updateItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateItem", obj);
            }
        });
        // deleteItem dispatch, following the same arity rule. The second argument, when present,
        // is handed to deleteItem unchanged after the cast.
        namedInvocationMap.put("deleteItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.deleteItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.deleteItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("deleteItem", obj);
            }
        });
        // getItem dispatch. Caching can only be requested through the second argument, because the
        // one-argument overload forwards null options and so carries no cacheID, cacheRegion,
        // cachedWithin or cachedAfter keys.
        namedInvocationMap.put("getItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.getItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    // The two-argument path is the one that can reach the cache lookup in getItem.
                    return obj.getItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("getItem", obj);
            }
        });
        // batchGetItem dispatch. As with getItem, caching and the custom response need the options
        // argument, so only a two-argument call can enable them.
        namedInvocationMap.put("batchGetItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.batchGetItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.batchGetItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("batchGetItem", obj);
            }
        });
        // transactGetItems dispatch. The options argument also reaches the
        // transaction-cancellation handler in the Java method, so it shapes error reporting as
        // well as results.
        namedInvocationMap.put("transactGetItems", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.transactGetItems(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.transactGetItems(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("transactGetItems", obj);
            }
        });
        // describeContinuousBackups dispatch. Options affect only the casing of the returned map
        // for this operation.
        namedInvocationMap.put("describeContinuousBackups", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeContinuousBackups(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeContinuousBackups(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeContinuousBackups", obj);
            }
        });
        // transactWriteItems dispatch. A two-argument call lets options select typed filling and
        // serialization settings, and the same options go to the cancellation handler on failure.
        namedInvocationMap.put("transactWriteItems", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.transactWriteItems(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.transactWriteItems(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("transactWriteItems", obj);
            }
        });
        // batchWriteItem dispatch. Options choose typed filling and whether
        // customizeBatchWriteItem shapes the result.
        namedInvocationMap.put("batchWriteItem", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.batchWriteItem(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.batchWriteItem(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("batchWriteItem", obj);
            }
        });
        // query dispatch. The single argument is bound under the name query and then passed as the
        // query map to the method of the same name.
        namedInvocationMap.put("query", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.query(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    // The two-argument form is the only one that can turn on caching for query
                    // results.
                    return obj.query(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("query", obj);
            }
        });
        // scan dispatch. Caching and the custom response depend on the second argument, as they do
        // for query.
        namedInvocationMap.put("scan", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.scan(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.scan(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("scan", obj);
            }
        });
        // updateGlobalTable dispatch, with the same arity rule and no extra handling of options
        // beyond casing.
        namedInvocationMap.put("updateGlobalTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateGlobalTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateGlobalTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateGlobalTable", obj);
            }
        });
        // updateTimeToLive dispatch. Zero or three or more arguments throw before any request is
        // built.
        namedInvocationMap.put("updateTimeToLive", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateTimeToLive(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateTimeToLive(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateTimeToLive", obj);
            }
        });
        // deleteTable dispatch. It goes through the same cast-and-forward steps as the other
        // non-cached writes.
        namedInvocationMap.put("deleteTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.deleteTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.deleteTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("deleteTable", obj);
            }
        });
        // deleteBackup dispatch. One argument sends only the query, and two add options.
        namedInvocationMap.put("deleteBackup", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.deleteBackup(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.deleteBackup(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("deleteBackup", obj);
            }
        });
        // updateTable dispatch. The query map is what updateTable scans for SSESpecification and
        // StreamSpecification before filling the request.
        namedInvocationMap.put("updateTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateTable", obj);
            }
        });
        // describeTable dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeTable", obj);
            }
        });
        // describeGlobalTable dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeGlobalTable", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeGlobalTable(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeGlobalTable(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeGlobalTable", obj);
            }
        });
        // describeBackup dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeBackup", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeBackup(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeBackup(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeBackup", obj);
            }
        });
        // describeLimits dispatch. A query argument is still required and cast to a map, although
        // describeLimits builds its request without it and only hands it to monitoring.
        namedInvocationMap.put("describeLimits", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeLimits(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeLimits(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeLimits", obj);
            }
        });
        // describeGlobalTableSettings dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeGlobalTableSettings", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeGlobalTableSettings(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeGlobalTableSettings(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeGlobalTableSettings", obj);
            }
        });
        // updateGlobalTableSettings dispatch. The target method is public, so the lambda can call
        // it directly like the others.
        namedInvocationMap.put("updateGlobalTableSettings", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateGlobalTableSettings(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateGlobalTableSettings(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateGlobalTableSettings", obj);
            }
        });
        // describeTimeToLive dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeTimeToLive", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeTimeToLive(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeTimeToLive(Cast._Map(argColl.get("query")),Cast._Map( argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeTimeToLive", obj);
            }
        });
        // listTables dispatch. Caching is possible only when the second argument supplies one of
        // the cache keys.
        namedInvocationMap.put("listTables", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.listTables(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.listTables(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listTables", obj);
            }
        });
        // listGlobalTables dispatch. Unlike listTables, the Java method has no cache branch, so
        // cache keys in options are not acted on there.
        namedInvocationMap.put("listGlobalTables", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.listGlobalTables(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.listGlobalTables(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listGlobalTables", obj);
            }
        });
        // listBackups dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("listBackups", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.listBackups(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.listBackups(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listBackups", obj);
            }
        });
        // listTagsOfResource dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("listTagsOfResource", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.listTagsOfResource(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.listTagsOfResource(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listTagsOfResource", obj);
            }
        });
        // restoreTableToPointInTime dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("restoreTableToPointInTime", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.restoreTableToPointInTime(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.restoreTableToPointInTime(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("restoreTableToPointInTime", obj);
            }
        });
        // restoreTableFromBackup dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("restoreTableFromBackup", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.restoreTableFromBackup(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.restoreTableFromBackup(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("restoreTableFromBackup", obj);
            }
        });
        // tagResource dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("tagResource", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.tagResource(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.tagResource(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("tagResource", obj);
            }
        });
        // untagResource dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("untagResource", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.untagResource(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.untagResource(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("untagResource", obj);
            }
        });
        // describeEndpoints dispatch, with the shared one-or-two argument rule.
        namedInvocationMap.put("describeEndpoints", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.describeEndpoints(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.describeEndpoints(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("describeEndpoints", obj);
            }
        });
        // updateContinuousBackups dispatch. The method names it reaches use
        // CFDynamoUpdateContinuousBackupsMetadata, but the dispatch shape is unchanged.
        namedInvocationMap.put("updateContinuousBackups", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[] { "query" }, args);
                    return obj.updateContinuousBackups(Cast._Map(argColl.get("query")));
                case 2:
                    argColl = new ArgumentCollection(new String[] { "query", "options" }, args);
                    return obj.updateContinuousBackups(Cast._Map(argColl.get("query")), Cast._Map(argColl.get("options")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("updateContinuousBackups", obj);
            }
        });
        // purgeCache takes no arguments, so only a count of zero, including a null argument map,
        // is accepted. Any argument at all throws.
        namedInvocationMap.put("purgeCache", (target, args) -> {
            CFDynamoDBClientImpl obj = (CFDynamoDBClientImpl) target;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 0:
                    // purgeCache returns void, so the lambda returns null to give the invoker its
                    // Object result.
                    obj.purgeCache();
                    return null;
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("purgeCache", obj);
            }
        });
    }

    /**
     * Leaves the credential, service config and client unset and the tag list with only the
     * service tag. Any operation needs a client, which only the other constructors build.
     */
    public CFDynamoDBClientImpl() {

    }

    /**
     * Older entry point taking raw structs. It always installs a credentials provider and applies
     * the service config, but sets no region itself, does not keep the credential or config for
     * cache keys, and adds no region or alias tags.
     */
    @Deprecated
    public CFDynamoDBClientImpl(Struct credential, Struct serviceConfig) {
        // Unlike the AWSCredential constructor, there is no blank-key check here; the provider
        // comes from whatever CFDynamoDbUtils.getAWSCredential builds from the struct.
        dynamoDbClientBuilder.credentialsProvider(CFDynamoDbUtils.getAWSCredential(credential));
        CFDynamoDbUtils.configureDynamoClientBuilder(dynamoDbClientBuilder,serviceConfig);
        // Built last so that the credentials and service configuration above are both in place
        // when the client is created.
        dynamoDbClient = dynamoDbClientBuilder.build();
    }

    /**
     * Main constructor. It records the credential and config for cache keys, configures the
     * builder in a fixed order (credentials, region, service config), adds region and alias tags,
     * and builds the client last.
     */
    public CFDynamoDBClientImpl(AWSCredential credential, CFDynamoDbServiceConfig serviceConfig) {
        this.credential = credential;
        this.serviceConfig = serviceConfig;
        // A blank access key id, such as an empty or all-space string, skips installing a provider
        // here, so the builder keeps whatever credentials setting it had. The region is still
        // applied below.
        if(StringUtils.isNotBlank(credential.getAccessKeyId())) {
            dynamoDbClientBuilder.credentialsProvider(CFDynamoDbUtils.getAWSCredential(credential));
        }
        // Region.of maps the credential's region string to the SDK Region that the client will
        // use.
        dynamoDbClientBuilder.region(Region.of(credential.getRegion()));
        // Runs after credentials and region are set, so any setting this call makes on the same
        // builder property replaces the earlier one, since SDK builder setters overwrite.
        CFDynamoDbUtils.configureDynamoClientBuilder(dynamoDbClientBuilder,serviceConfig);
        // Tags each monitored call from this instance with its region and alias, on top of the
        // service tag added at field initialization.
        tagAttributeList.addTagAttribute("region", credential.getRegion());
        tagAttributeList.addTagAttribute("aliasname",credential.getAlias());
        // The client is built only once all builder settings and tags are done. Operations then
        // reuse it, and no call rebuilds it.
        dynamoDbClient = dynamoDbClientBuilder.build();
    }


    /**
     * Forwards null options. The two-argument overload turns them into defaults through
     * handleOptionsForDefault before anything reads them.
     */
    @Override
    public Map createTable(Map query) throws Exception {
        return createTable(query,null);
    }

    /**
     * Order matters here: monitoring starts, options are normalized, side values for billing,
     * encryption and streams are set, casing is chosen, and the builder is filled and sent. The
     * response is converted and its headers adjusted. The finally block ends monitoring with the
     * query and whatever response map exists.
     */
    @Override
    public Map createTable(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Started as the first step inside the try, so the finally block ends monitoring for
            // every outcome. If this call itself throws, tempAttributeList stays null and that
            // null is what the finally block passes on.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.createTable, tagAttributeList);
            // Replaces the parameter, so a null from the one-argument overload becomes whatever
            // handleOptionsForDefault returns for later steps.
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // A fresh builder for each call, so no request fields carry over between invocations.
            CreateTableRequest.Builder createTableReqBuilder = CreateTableRequest.builder();
            // BillingMode is copied into this thread's CFDynamoDbAttributes.BILLING_MODE before the
            // request is filled. When the query omits it, the value is set to PROVISIONED, so a
            // mode from an earlier call is not carried into this one.
            if( query.containsKey("BillingMode"))
                CFDynamoDbAttributes.BILLING_MODE.set((String)query.get("BillingMode"));
            else
                CFDynamoDbAttributes.BILLING_MODE.set("PROVISIONED");

            // The SSE settings are recorded as per-thread side values in CFDynamoDbAttributes before
            // fillObject runs. Without SSESpecification, KMS_MASTER_KEY_ID_PRESENT is set to false
            // and ENCRYPTION_ENABLED to the string "false".
            if(query.containsKey("SSESpecification") ){
                // The nested value is cast to Map, so a non-map SSESpecification throws
                // ClassCastException. That exception is not a DynamoDbException, so it skips
                // catchErrorMetrics, though the finally block still runs.
                Map sseSpec = (Map)query.get("SSESpecification");
                if(sseSpec.containsKey("SSEType")){
                    // ENCRYPTION_TYPE is written only when SSEType is given, and the value is cast
                    // to String.
                    CFDynamoDbAttributes.ENCRYPTION_TYPE.set((String)sseSpec.get("SSEType"));
                }
                if(sseSpec.containsKey("Enabled")) {
                    // The value is stored as text, so a boolean true becomes "true". A present key
                    // whose value is null throws NullPointerException from toString.
                    CFDynamoDbAttributes.ENCRYPTION_ENABLED.set(sseSpec.get("Enabled").toString());
                }
                if(sseSpec.containsKey("KMSMasterKeyId")){
                    // Only the presence of KMSMasterKeyId is recorded; the key id itself reaches
                    // the request through fillObject.
                    CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(true);
                }
                else{
                    CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(false);
                }
            }
            else{
                CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(false);
                CFDynamoDbAttributes.ENCRYPTION_ENABLED.set("false");
            }
            // For streams, only whether StreamViewType appears is recorded. Other stream fields
            // are left to fillObject.
            if(query.containsKey("StreamSpecification")) {
                // The cast to Map has the same ClassCastException behaviour as SSESpecification
                // when the value is not a map.
                Map streamSpec = (Map)query.get("StreamSpecification");
                if(streamSpec.containsKey("StreamViewType")){
                    CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(true);
                }
                else{
                    CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(false);
                }
            }
            else{
                // Without StreamSpecification the flag is set to false, so a true value from an
                // earlier call does not affect this request.
                CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(false);
            }
            // Casing is chosen before contructReturn runs below, which builds the returned map in
            // the casing selected here.
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            // The consumer map from the CFDynamoCreateTableRequestMetadata singleton tells
            // fillObject how each query key is applied to the createTable builder.
            ConsumerMap<CreateTableRequest.Builder> consumerMap = CFDynamoCreateTableRequestMetadata.getInstance().getConsumerMap();
            // Runs after the side values above are set, so the consumers in the map see this
            // call's billing, encryption and stream settings while filling the builder.
            ValidatorFiller.INSTANCE.fillObject(createTableReqBuilder, query,consumerMap, "createTable");
            // The only network call in the method. build freezes the request, and any
            // DynamoDbException thrown here goes to the catch block below.
            CreateTableResponse createTableResponse = dynamoDbClient.createTable(createTableReqBuilder.build());
            // Converts the SDK response into a map in the casing chosen earlier. Assigning it to
            // responseMap lets the finally block report it.
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(createTableResponse);
            // Called for its effect on responseMap; any value it might return is not used.
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
          // Error metrics are recorded against this call's tag list before the exception is
          // translated, so metrics and the thrown error refer to the same failure.
          PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException,tempAttributeList);
          // handleExceptions returns the exception to throw, which lets the method keep one exit
          // path for DynamoDB failures.
          throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "createTable");
        }
        finally {
            // Runs on success and failure alike. On failure responseMap is still null, so
            // monitoring receives the query with no response.
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.createTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map createGlobalTable(Map query) throws Exception {
       return createGlobalTable(query,null);
    }

    @Override
    public Map createGlobalTable(Map query, Map options) throws Exception {
        // responseMap starts null so the finally block can tell a completed call from a failed one
        // by what it receives.
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.createGlobalTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // Casing is chosen right after options are normalized. No side values are needed
            // before filling for this operation.
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            CreateGlobalTableRequest.Builder createGlobalTableReqBuilder = CreateGlobalTableRequest.builder();
            // The consumer map from the CFDynamoCreateGlobalTableRequestMetadata singleton applies
            // the query keys to the global-table builder.
            ValidatorFiller.INSTANCE.fillObject(createGlobalTableReqBuilder, query,CFDynamoCreateGlobalTableRequestMetadata.getInstance().getConsumerMap(), "createGlobalTable");
            // A DynamoDbException from this call is recorded and translated below under the
            // operation name createGlobalTable.
            CreateGlobalTableResponse createGlobalTableResponse = dynamoDbClient.createGlobalTable(createGlobalTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(createGlobalTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException,tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "createGlobalTable");
        }
        finally {
            // Monitoring ends here whether the request succeeded or failed.
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.createGlobalTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map createBackup(Map query) throws Exception{
        return createBackup(query,null);
    }

    @Override
    public Map createBackup(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts before option handling so that option failures also show up as
            // monitored calls.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.createBackup, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            CreateBackupRequest.Builder createBackupReqBuilder = CreateBackupRequest.builder();
            // The createBackup consumer map decides which query keys reach the backup request.
            ValidatorFiller.INSTANCE.fillObject(createBackupReqBuilder, query,CFDynamoCreateBackupRequestMetadata.getInstance().getConsumerMap(), "createBackup");
            // The request is sent only after the builder has been filled from the whole query map.
            CreateBackupResponse createBackupResponse = dynamoDbClient.createBackup(createBackupReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(createBackupResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException,tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "createBackup");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.createBackup, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map putItem(Map query) throws Exception {
        return putItem(query,null);
    }

    @Override
    public Map putItem(Map query, Map options) throws Exception {
        TagAttributeList tempAttributeList = null;
        Map responseMap = null;
        try {
            // Monitoring starts first, so the finally block reports the call even if option
            // handling or filling fails.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.putItem, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            PutItemRequest.Builder putItemReqBuilder = PutItemRequest.builder();
            // Serialization settings for values written into items are taken from options before
            // the builder is filled. This step appears only in the item-writing operations.
            CFDynamoDbAttributes.setCFCSerializationConfig(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ConsumerMap consMap = null;
            // honourType selects between two consumer maps: the WithType metadata fills attribute
            // values under typed handling, and the plain metadata is used otherwise.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoPutItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoPutItemRequestMetadata.getInstance().getConsumerMap();
            // The raw ConsumerMap type is accepted here because both metadata singletons share the
            // builder type.
            ValidatorFiller.INSTANCE.fillObject(putItemReqBuilder, query,consMap, "putItem");
            // The item is written by this call. Everything before it only prepares the request.
            PutItemResponse putItemResponse = dynamoDbClient.putItem(putItemReqBuilder.build());
            // Chooses between two response shapes. A custom response is built by customizePutItem;
            // otherwise the standard map gets only the header adjustment.
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options )){
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(putItemResponse);
                // Receives the raw response, the map already built from it, and the options, so it
                // can reshape the map using both the SDK response and the caller's settings.
                CFDynamoDbCustomizeResponse.customizePutItem(putItemResponse,responseMap,options);
                // Returning inside the try still runs the finally block, and responseMap is
                // already assigned, so monitoring sees the custom response.
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(putItemResponse);
                // In the standard path only the HTTP header part of the map is adjusted, and the
                // method falls through to the common return.
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
            }
        }
        catch (DynamoDbException dynamoDbException) {
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "putItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.putItem, tempAttributeList,query, responseMap);
        }
        // Reached only by the standard path, since the custom path returned earlier with the same
        // map.
        return responseMap;
    }


    @Override
    public Map updateItem(Map query) throws Exception {
        return updateItem(query,null);
    }

    @Override
    public Map updateItem(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateItem, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // Unlike putItem, casing is chosen before the serialization settings; neither step
            // depends on the other, and both happen before fillObject.
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            CFDynamoDbAttributes.setCFCSerializationConfig(options);
            UpdateItemRequest.Builder updateItemReqBuilder = UpdateItemRequest.builder();
            ConsumerMap consMap = null;
            // The typed or untyped update consumer map is chosen from the same honourType test as
            // the other item writes.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoUpdateItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoUpdateItemRequestMetadata.getInstance().getConsumerMap();
            // Filling applies the chosen consumer map, so keys from the query that feed attribute
            // values pass through typed or untyped handling according to that choice.
            ValidatorFiller.INSTANCE.fillObject(updateItemReqBuilder, query,consMap, "updateItem");
            UpdateItemResponse updateItemResponse = dynamoDbClient.updateItem(updateItemReqBuilder.build());
            // A custom response goes through customizeUpdateItem; otherwise only headers are
            // adjusted.
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options )) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateItemResponse);
                CFDynamoDbCustomizeResponse.customizeUpdateItem(updateItemResponse, responseMap, options);
                // Early return with responseMap assigned; the finally block still records it.
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateItemResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
            }
        }
        catch (DynamoDbException dynamoDbException) {
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateItem, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map deleteItem(Map query) throws Exception{
        return deleteItem(query,null);
    }

    @Override
    public Map deleteItem(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.deleteItem, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            DeleteItemRequest.Builder deleteItemReqBuilder = DeleteItemRequest.builder();
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            // Serialization settings are applied for deletes as for other item writes, before the
            // consumer map is used.
            CFDynamoDbAttributes.setCFCSerializationConfig(options);
            ConsumerMap consMap = null;
            // Typed filling applies when honourType holds for these options; otherwise the plain
            // delete consumer map is used.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoDeleteItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoDeleteItemRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(deleteItemReqBuilder, query,consMap, "deleteItem");
            DeleteItemResponse deleteItemResponse = dynamoDbClient.deleteItem(deleteItemReqBuilder.build());
            // customizeDeleteItem shapes the custom result; the other branch keeps the standard
            // map with header adjustment.
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options)) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(deleteItemResponse);
                CFDynamoDbCustomizeResponse.customizeDeleteItem(deleteItemResponse,responseMap,options);
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(deleteItemResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
            }
        }
        catch (DynamoDbException dynamoDbException) {
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "deleteItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.deleteItem, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map getItem(Map query) throws Exception {
        return getItem(query,null);
    }

    @Override
    public Map getItem(Map query, Map options) throws Exception {
        TagAttributeList tempAttributeList = null;
        Map responseMap =null;
        try {
            // Monitoring starts before the cache check, so a cache hit is still a monitored call.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.getItem, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // Any one of the four cache keys turns caching on. For example, options holding only
            // cachedWithin still enter this block, build a key and try the cache before DynamoDB
            // is asked.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                // setAttributes processes the cache options first, and the key built next reads
                // CFDynamoDbAttributes.CACHE_ID after it.
                CFDynamoDbQueryCaching.setAttributes(options);
                // The key combines the query, the options, this client's credential and service
                // config, the operation name and the cache id, so the same query through a
                // differently configured client is keyed apart by those fields.
                cacheKey = new CFDynamoQueryDetails(query, options, credential, serviceConfig, "getItem", CFDynamoDbAttributes.CACHE_ID.get());
                // A null result means no usable cached entry, and the call goes on to DynamoDB.
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "getItem");
                if (cachedData != null) {
                    // A hit returns before casing is set or any request is sent. responseMap is
                    // still null at this point, so the finally block reports the call with no
                    // response map.
                    return cachedData;
                }
            }
            // Casing is chosen only on a cache miss, right before the request is built.
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            GetItemRequest.Builder getItemReqBuilder = GetItemRequest.builder();
            ConsumerMap consMap = null;
            // The typed or untyped getItem consumer map is selected by honourType, mirroring the
            // item-writing operations.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoGetItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoGetItemRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(getItemReqBuilder, query,consMap, "getItem");
            // Reached only when caching is off or the cache missed.
            GetItemResponse getItemResponse = dynamoDbClient.getItem(getItemReqBuilder.build());
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options)) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(getItemResponse);
                // The custom shape is applied before caching, so a later cache hit returns this
                // customized map rather than the standard one.
                CFDynamoDbCustomizeResponse.customizeGetItem(getItemResponse, responseMap, options);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "getItem");
                }
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(getItemResponse);
                // In the standard path the header adjustment also happens before caching, so the
                // cached map matches what this call returns.
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "getItem");
                }
            }
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "getItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.getItem, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map batchGetItem(Map query) throws Exception {
        return batchGetItem(query,null);
    }

    @Override
    public Map batchGetItem(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts before the cache check, as in getItem, so a hit is monitored too.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.batchGetItem, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // Same four-key test as getItem. Without any of these keys cacheKey stays null and
            // nothing is looked up or stored.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                CFDynamoDbQueryCaching.setAttributes(options);
                // The operation name batchGetItem is part of the key, so a getItem entry with
                // equal maps is not returned here.
                cacheKey = new CFDynamoQueryDetails(query, options, credential,serviceConfig, "batchGetItem", CFDynamoDbAttributes.CACHE_ID.get());
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "batchGetItem");
                if (cachedData != null) {
                    // A cache hit skips the network call; the finally block still runs with a null
                    // responseMap.
                    return cachedData;
                }
            }
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            BatchGetItemRequest.Builder batchGetItemReqBuilder = BatchGetItemRequest.builder();
            ConsumerMap consMap = null;
            // Typed or untyped batch-get consumer map, chosen by honourType on the normalized
            // options.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoBatchGetItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoBatchGetItemRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(batchGetItemReqBuilder, query,consMap, "batchGetItem");
            BatchGetItemResponse batchGetItemResponse = dynamoDbClient.batchGetItem(batchGetItemReqBuilder.build());
            if (CFDynamoDbCustomizeResponse.returnCustomResponse(options)) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(batchGetItemResponse);
                // customizeBatchGetItem reshapes the map from the raw response before it is cached
                // and returned.
                CFDynamoDbCustomizeResponse.customizeBatchGetItem(batchGetItemResponse, responseMap, options);
                //setting cache if required.
                if (cacheKey != null) {
                    // Stored only when a key was built above; without cache options this is
                    // skipped.
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "batchGetItem");
                }
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(batchGetItemResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
                //setting cache if required.
                if (cacheKey != null) {
                    // The standard-shape map is cached after its headers are adjusted.
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "batchGetItem");
                }
            }
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "batchGetItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.batchGetItem, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map transactGetItems(Map query) throws Exception {
        return transactGetItems(query,null);
    }

    @Override
    public Map transactGetItems(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first so the finally block can end it on every path, including a
            // cache hit.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.transactGetItems, tagAttributeList);
            // The builder is created before option handling here, but it is filled only after the
            // cache check below.
            TransactGetItemsRequest.Builder txnGetItemsReqBuilder = TransactGetItemsRequest.builder();
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // The four-key cache test, shared with the other cached reads.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                CFDynamoDbQueryCaching.setAttributes(options);
                // The cache id is read after setAttributes has processed these options, as in the
                // other cached reads.
                cacheKey = new CFDynamoQueryDetails(query, options, credential,  serviceConfig, "transactGetItems", CFDynamoDbAttributes.CACHE_ID.get());
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "transactGetItems");
                if (cachedData != null) {
                    return cachedData;
                }
            }
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ConsumerMap consMap = null;
            if(CFDynamoDbUtils.honourType(options)) {
                // The typed transaction-get consumer map is used when honourType holds, otherwise
                // the plain one.
                consMap = CFDynamoTransactGetItemsWIthTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoTransactGetItemsRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(txnGetItemsReqBuilder, query,consMap, "transactGetItems");
            // A cancelled transaction surfaces as TransactionCanceledException, handled by the
            // first catch below.
            TransactGetItemsResponse transactGetItemsResponse =  dynamoDbClient.transactGetItems(txnGetItemsReqBuilder.build());
            if (CFDynamoDbCustomizeResponse.returnCustomResponse(options)) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(transactGetItemsResponse);
                // The custom response is built before caching, so cached hits return the same
                // shape.
                CFDynamoDbCustomizeResponse.customizeTransactGetItems(transactGetItemsResponse, responseMap, options);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "transactGetItems");
                }
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(transactGetItemsResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "transactGetItems");
                }
            }

        }
        catch(TransactionCanceledException transactionCanceledException) {

            // This catch has to come before the DynamoDbException one, because
            // TransactionCanceledException is a subclass of it and Java rejects a more general
            // catch placed first. Metrics are recorded the same way.
            PMTUtilsForDynamoDB.catchErrorMetrics(transactionCanceledException, tempAttributeList);
            // The cancellation reasons and the normalized options are handed to a dedicated
            // handler, so the error can report why each part of the transaction was cancelled.
            throw CFDynamoDBExceptionHandler.handleTransactionCanceledExceptions(transactionCanceledException,transactionCanceledException.cancellationReasons(), "transactGetItems", options);

        }
        catch (DynamoDbException dynamoDbException){
            // Any other DynamoDB failure takes the general translation path.
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "transactGetItems");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.transactGetItems, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeContinuousBackups(Map query) throws Exception {
        return describeContinuousBackups(query,null);
    }

    @Override
    public Map describeContinuousBackups(Map query, Map options) throws Exception {
        TagAttributeList tempAttributeList = null;
        Map responseMap = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeContinuousBackups, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeContinuousBackupsRequest.Builder describeContinuousBackupsRequestBuilder = DescribeContinuousBackupsRequest.builder();
            // This operation has a single consumer map with no typed variant, so honourType is not
            // consulted.
            ConsumerMap consMap = CFDynamoDescribeContinuousBackupsRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(describeContinuousBackupsRequestBuilder, query,consMap, "describeContinuousBackups");
            // The response is converted with the casing chosen a few steps earlier.
            DescribeContinuousBackupsResponse describeContinuousBackupsResponse = dynamoDbClient.describeContinuousBackups(describeContinuousBackupsRequestBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeContinuousBackupsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeContinuousBackups");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeContinuousBackups, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map transactWriteItems(Map query) throws Exception {
        return transactWriteItems(query, null);
    }

    @Override
    public Map transactWriteItems(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.transactWriteItems, tagAttributeList);
            TransactWriteItemsRequest.Builder txnWriteItemsReqBuilder = TransactWriteItemsRequest.builder();
            ConsumerMap consMap = null;
            // Options are normalized before the serialization settings and honourType read them.
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // Serialization settings apply here as in the other item writes.
            CFDynamoDbAttributes.setCFCSerializationConfig(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            // Typed or untyped consumer map for the transaction items.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoTransactWriteItemsWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoTransactWriteItemsRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(txnWriteItemsReqBuilder, query,consMap, "transactWriteItems");
            // There is no custom-response branch for this operation: the standard map with header
            // adjustment is always what it returns.
            TransactWriteItemsResponse transactWriteItemsResponse =  dynamoDbClient.transactWriteItems(txnWriteItemsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(transactWriteItemsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch(TransactionCanceledException transactionCanceledException) {
            // Placed before the DynamoDbException catch for the same subclass reason as in
            // transactGetItems.
            PMTUtilsForDynamoDB.catchErrorMetrics(transactionCanceledException, tempAttributeList);
            // Cancellation reasons and options go to the dedicated handler; the operation name
            // here is transactWriteItems.
            throw CFDynamoDBExceptionHandler.handleTransactionCanceledExceptions(transactionCanceledException,transactionCanceledException.cancellationReasons(), "transactWriteItems", options);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "transactWriteItems");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.transactWriteItems, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map batchWriteItem(Map query) throws Exception {
        return batchWriteItem(query,null);
    }

    @Override
    public Map batchWriteItem(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.batchWriteItem, tagAttributeList);
            BatchWriteItemRequest.Builder batchWriteItemReqBuilder = BatchWriteItemRequest.builder();
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // Serialization settings apply here as for the single-item writes.
            CFDynamoDbAttributes.setCFCSerializationConfig(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ConsumerMap consMap = null;
            // Typed or untyped batch-write consumer map, chosen by honourType.
            if(CFDynamoDbUtils.honourType(options)) {
                consMap = CFDynamoBatchWriteItemWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoBatchWriteItemRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(batchWriteItemReqBuilder, query,consMap, "batchWriteItem");
            BatchWriteItemResponse batchWriteItemResponse = dynamoDbClient.batchWriteItem(batchWriteItemReqBuilder.build());
            // customizeBatchWriteItem shapes the custom result; otherwise only headers are
            // adjusted.
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options) ) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(batchWriteItemResponse);
                CFDynamoDbCustomizeResponse.customizeBatchWriteItem(batchWriteItemResponse, responseMap, options);
                // Early return with responseMap already assigned, so the finally block reports it.
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(batchWriteItemResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
            }
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "batchWriteItem");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.batchWriteItem, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map query(Map query) throws Exception {
        return query(query,null);
    }

    @Override
    public Map query(Map query, Map options) throws Exception {
        Map responseMap =  null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts before the cache check, so cache hits are monitored as well.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.query, tagAttributeList);
            // The builder exists before the cache check but is filled only on a miss.
            QueryRequest.Builder queryReqBuilder = QueryRequest.builder();
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // The four-key test decides whether this query is cached.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                CFDynamoDbQueryCaching.setAttributes(options);
                // The key includes the operation name query along with the query map and options.
                cacheKey = new CFDynamoQueryDetails(query, options,  credential,  serviceConfig, "query", CFDynamoDbAttributes.CACHE_ID.get());
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "query");
                if (cachedData != null) {
                    // A hit returns the stored map directly; DynamoDB is not called and casing is
                    // not reapplied.
                    return cachedData;
                }
            }
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ConsumerMap consMap = null;
            if(CFDynamoDbUtils.honourType(options)) {
                // Typed or untyped query consumer map, chosen by honourType.
                consMap = CFDynamoQueryWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoQueryRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(queryReqBuilder, query,consMap, "query");
            // Reached only when caching is off or the cache missed.
            QueryResponse queryResponse = dynamoDbClient.query(queryReqBuilder.build());
            if(CFDynamoDbCustomizeResponse.returnCustomResponse(options)) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(queryResponse);
                // customizeQuery reshapes the map before it is cached and returned.
                CFDynamoDbCustomizeResponse.customizeQuery(queryResponse,responseMap,options);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "query");
                }
                return responseMap;
            }else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(queryResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
                //setting cache if required.
                if (cacheKey != null) {
                    // The standard-shape map is cached after its headers are adjusted.
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "query");
                }

            }
        }
        catch (DynamoDbException dynamoDbException) {
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "query");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.query, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map scan(Map query) throws Exception {
        return scan(query,null);
    }

    @Override
    public Map scan(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts before the cache check, so cache hits are monitored as well.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.scan, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // The four-key test decides whether this scan is cached.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                CFDynamoDbQueryCaching.setAttributes(options);
                // The key includes the operation name scan, so a query with equal maps is kept
                // apart.
                cacheKey = new CFDynamoQueryDetails(query, options,  credential,  serviceConfig, "scan", CFDynamoDbAttributes.CACHE_ID.get());
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "scan");
                if (cachedData != null) {
                    // A hit returns before the builder is created; the finally block receives a
                    // null responseMap.
                    return cachedData;
                }
            }
            // Created only on a cache miss, unlike query, where it is created before the check.
            ScanRequest.Builder scanReqBuilder = ScanRequest.builder();
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ConsumerMap consMap = null;
            if(CFDynamoDbUtils.honourType(options)) {
                // Typed or untyped scan consumer map, chosen by honourType.
                consMap = CFDynamoScanWithTypeRequestMetadata.getInstance().getConsumerMap();
            }
            else
                consMap = CFDynamoScanRequestMetadata.getInstance().getConsumerMap();
            ValidatorFiller.INSTANCE.fillObject(scanReqBuilder, query,consMap, "scan");
            ScanResponse scanResponse = dynamoDbClient.scan(scanReqBuilder.build());
            if( CFDynamoDbCustomizeResponse.returnCustomResponse(options )) {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(scanResponse);
                // customizeScan reshapes the map before it is cached and returned.
                CFDynamoDbCustomizeResponse.customizeScan(scanResponse,responseMap,options);
                //setting cache if required.
                if (cacheKey != null) {
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "scan");
                }
                return responseMap;
            }
            else {
                responseMap =  CFHandleCaseSensitiveReturn.contructReturn(scanResponse);
                CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
                //setting cache if required.
                if (cacheKey != null) {
                    // The standard-shape map is cached after its headers are adjusted.
                    CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "scan");
                }
            }
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "scan");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.scan, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map updateGlobalTable(Map query) throws Exception {
        return updateGlobalTable(query, null);
    }

    @Override
    public Map updateGlobalTable(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateGlobalTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UpdateGlobalTableRequest.Builder updateGlobalTblReqBuilder = UpdateGlobalTableRequest.builder();
            // A single consumer map applies the query to the global-table update request.
            ValidatorFiller.INSTANCE.fillObject(updateGlobalTblReqBuilder, query, CFDynamoUpdateGlobalTableRequestMetadata.getInstance().getConsumerMap(), "updateGlobalTable");
            UpdateGlobalTableResponse updateGlobalTableResponse = dynamoDbClient.updateGlobalTable(updateGlobalTblReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateGlobalTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateGlobalTable");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateGlobalTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map updateTimeToLive(Map query) throws Exception {
        return updateTimeToLive(query, null);
    }

    @Override
    public Map updateTimeToLive(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateTimeToLive, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UpdateTimeToLiveRequest.Builder updateTTLReqBuilder = UpdateTimeToLiveRequest.builder();
            // The time-to-live consumer map applies the query keys to the request.
            ValidatorFiller.INSTANCE.fillObject(updateTTLReqBuilder, query, CFDynamoUpdateTimeToLiveRequestMetadata.getInstance().getConsumerMap(), "updateTimeToLive");
            UpdateTimeToLiveResponse updateTimeToLiveResponse = dynamoDbClient.updateTimeToLive(updateTTLReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateTimeToLiveResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateTimeToLive");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateTimeToLive, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map deleteTable(Map query) throws Exception {
        return deleteTable(query, null);
    }

    @Override
    public Map deleteTable(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.deleteTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DeleteTableRequest.Builder deleteTableReqBuilder = DeleteTableRequest.builder();
            // Query keys reach the delete-table request through its consumer map.
            ValidatorFiller.INSTANCE.fillObject(deleteTableReqBuilder, query, CFDynamoDeleteTableRequestMetadata.getInstance().getConsumerMap(), "deleteTable");
            DeleteTableResponse deleteTableResponse = dynamoDbClient.deleteTable(deleteTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(deleteTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "deleteTable");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.deleteTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map deleteBackup(Map query) throws Exception {
        return deleteBackup(query, null);
    }

    @Override
    public Map deleteBackup(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.deleteBackup, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            // A DeleteBackupRequest builder, filled with the deleteBackup consumer map below.
            DeleteBackupRequest.Builder deleteTableReqBuilder = DeleteBackupRequest.builder();
            ValidatorFiller.INSTANCE.fillObject(deleteTableReqBuilder, query, CFDynamoDeleteBackupRequestMetadata.getInstance().getConsumerMap(), "deleteBackup");
            DeleteBackupResponse deleteBackupResponse = dynamoDbClient.deleteBackup(deleteTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(deleteBackupResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "deleteBackup");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.deleteBackup, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map updateTable(Map query) throws Exception {
        return updateTable(query, null);
    }

    @Override
    public Map updateTable(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            // Casing is chosen before the side values here, the reverse of createTable; both
            // happen before fillObject.
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UpdateTableRequest.Builder updateTableReqBuilder = UpdateTableRequest.builder();
            // Encryption settings are recorded as in createTable, but no billing mode is set for
            // updates, so BILLING_MODE is not written on this path.
            if(query.containsKey("SSESpecification") ){
                Map sseSpec = (Map)query.get("SSESpecification");
                if(sseSpec.containsKey("SSEType")){
                    // Written only when SSEType is present, with a String cast.
                    CFDynamoDbAttributes.ENCRYPTION_TYPE.set((String)sseSpec.get("SSEType"));
                }
                if(sseSpec.containsKey("Enabled")) {
                    // Stored as text: a boolean false becomes "false". A present key with a null
                    // value throws NullPointerException.
                    CFDynamoDbAttributes.ENCRYPTION_ENABLED.set(sseSpec.get("Enabled").toString());
                }
                if(sseSpec.containsKey("KMSMasterKeyId")){
                    CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(true);
                }
                else{
                    CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(false);
                }
            }
            else{
                // Without SSESpecification both flags are reset, so settings from an earlier call
                // do not reach this request.
                CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.set(false);
                CFDynamoDbAttributes.ENCRYPTION_ENABLED.set("false");
            }
            // Stream handling matches createTable: only whether StreamViewType is present is
            // recorded.
            if(query.containsKey("StreamSpecification")) {
                Map streamSpec = (Map)query.get("StreamSpecification");
                if(streamSpec.containsKey("StreamViewType")){
                    CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(true);
                }
                else{
                    CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(false);
                }
            }
            else{
                // Absent stream settings reset the flag to false.
                CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.set(false);
            }
            // Runs after the side values are in place, so the update consumers see this call's
            // encryption and stream flags.
            ValidatorFiller.INSTANCE.fillObject(updateTableReqBuilder, query, CFDynamoUpdateTableRequestMetadata.getInstance().getConsumerMap(), "updateTable");
            UpdateTableResponse updateTableResponse = dynamoDbClient.updateTable(updateTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateTable");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeTable(Map query) throws Exception {
        return describeTable(query, null);
    }

    @Override
    public Map describeTable(Map query, Map options) throws Exception{
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeTableRequest.Builder describeTableReqBuilder = DescribeTableRequest.builder();
            // Applies the query keys to the request through the describeTable consumer map.
            ValidatorFiller.INSTANCE.fillObject(describeTableReqBuilder, query, CFDynamoDescribeTableRequestMetadata.getInstance().getConsumerMap(), "describeTable");
            DescribeTableResponse describeTableResponse = dynamoDbClient.describeTable(describeTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeTable");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeGlobalTable(Map query) throws Exception {
        return describeGlobalTable(query, null);
    }

    @Override
    public Map describeGlobalTable(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeGlobalTable, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeGlobalTableRequest.Builder describeGlobalTableReqBuilder = DescribeGlobalTableRequest.builder();
            // Applies the query keys to the request through the describeGlobalTable consumer map.
            ValidatorFiller.INSTANCE.fillObject(describeGlobalTableReqBuilder, query, CFDynamoDescribeGlobalTableRequestMetadata.getInstance().getConsumerMap(), "describeGlobalTable");
            DescribeGlobalTableResponse describeGlobalTableResponse = dynamoDbClient.describeGlobalTable(describeGlobalTableReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeGlobalTableResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeGlobalTable");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeGlobalTable, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeBackup(Map query) throws Exception {
        return describeBackup(query, null);
    }

    @Override
    public Map describeBackup(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeBackup, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeBackupRequest.Builder describeBackupReqBuilder = DescribeBackupRequest.builder();
            // Applies the query keys to the request through the describeBackup consumer map.
            ValidatorFiller.INSTANCE.fillObject(describeBackupReqBuilder, query, CFDynamoDescribeBackupRequestMetadata.getInstance().getConsumerMap(), "describeBackup");
            DescribeBackupResponse describeBackupResponse = dynamoDbClient.describeBackup(describeBackupReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeBackupResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeBackup");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeBackup, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeLimits(Map query) throws Exception {
        return describeLimits(query, null);
    }

    @Override
    public Map describeLimits(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeLimits, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            // The builder is built empty, since the DescribeLimits request takes no parameters.
            // The query map is used only by the monitoring call in the finally block.
            DescribeLimitsRequest.Builder describeLimitsReqBuilder = DescribeLimitsRequest.builder();
            DescribeLimitsResponse describeLimitsResponse = dynamoDbClient.describeLimits(describeLimitsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeLimitsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeLimits");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeLimits, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeGlobalTableSettings(Map query) throws Exception {
        return describeGlobalTableSettings(query, null);
    }

    @Override
    public Map describeGlobalTableSettings(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeGlobalTableSettings, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeGlobalTableSettingsRequest.Builder describeGlobalTblSettingsReqBuilder = DescribeGlobalTableSettingsRequest.builder();
            // Applies the query keys to the request through the describeGlobalTableSettings
            // consumer map.
            ValidatorFiller.INSTANCE.fillObject(describeGlobalTblSettingsReqBuilder, query, CFDynamoDescribeGlobalTableSettingsRequestMetadata.getInstance().getConsumerMap(), "describeGlobalTableSettings");
            DescribeGlobalTableSettingsResponse describeGlobalTableSettingsResponse = dynamoDbClient.describeGlobalTableSettings(describeGlobalTblSettingsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeGlobalTableSettingsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeGlobalTableSettings");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeGlobalTableSettings, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    public Map updateGlobalTableSettings(Map query) throws Exception {
        return updateGlobalTableSettings(query, null);
    }

    public Map updateGlobalTableSettings(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateGlobalTableSettings, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UpdateGlobalTableSettingsRequest.Builder updateGlobalTableSettingsReqBuilder = UpdateGlobalTableSettingsRequest.builder();
            // Applies the query keys to the request through the updateGlobalTableSettings consumer
            // map.
            ValidatorFiller.INSTANCE.fillObject(updateGlobalTableSettingsReqBuilder, query, CFDynamoUpdateGlobalTableSettingsRequestMetadata.getInstance().getConsumerMap(), "updateGlobalTableSettings");
            UpdateGlobalTableSettingsResponse updateGlobalTableSettingsResponse = dynamoDbClient.updateGlobalTableSettings(updateGlobalTableSettingsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateGlobalTableSettingsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateGlobalTableSettings");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateGlobalTableSettings, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeTimeToLive(Map query) throws Exception {
        return describeTimeToLive(query, null);
    }

    @Override
    public Map describeTimeToLive(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeTimeToLive, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeTimeToLiveRequest.Builder describeTimeToLiveReqBuilder = DescribeTimeToLiveRequest.builder();
            // Applies the query keys to the request through the describeTimeToLive consumer map.
            ValidatorFiller.INSTANCE.fillObject(describeTimeToLiveReqBuilder, query, CFDynamoDescribeTimeToLiveRequestMetadata.getInstance().getConsumerMap(), "describeTimeToLive");
            DescribeTimeToLiveResponse describeTimeToLiveResponse = dynamoDbClient.describeTimeToLive(describeTimeToLiveReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeTimeToLiveResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeTimeToLive");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeTimeToLive, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map listTables(Map query) throws Exception {
        return listTables(query,null);
    }

    @Override
    public Map listTables(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts before the cache check, so cache hits are monitored as well.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.listTables, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFDynamoQueryDetails cacheKey = null;
            // listTables is the only non-item operation here with the four-key cache test.
            if (options.containsKey("cacheID") || options.containsKey("cacheRegion")
                    || options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
                CFDynamoDbQueryCaching.setAttributes(options);
                // The key includes the operation name listTables with this client's credential and
                // service config.
                cacheKey = new CFDynamoQueryDetails(query, options, credential, serviceConfig, "listTables", CFDynamoDbAttributes.CACHE_ID.get());
                Map cachedData = CFDynamoDbQueryCaching.handleCacheQuery(cacheKey, "listTables");
                if (cachedData != null) {
                    // A hit returns without contacting DynamoDB; responseMap stays null for
                    // monitoring.
                    return cachedData;
                }
            }
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ListTablesRequest.Builder listTablesReqBuilder = ListTablesRequest.builder();
            // Applies the query keys to the request through the listTables consumer map.
            ValidatorFiller.INSTANCE.fillObject(listTablesReqBuilder, query, CFDynamoListTablesRequestMetadata.getInstance().getConsumerMap(), "listTables");
            ListTablesResponse listTablesResponse = dynamoDbClient.listTables(listTablesReqBuilder.build());
            // There is no custom-response branch here: the standard map is built and its headers
            // adjusted.
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(listTablesResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
            //setting cache if required.
            if (cacheKey != null) {
                // Caching happens after the header adjustment, so the cached map matches what this
                // call returns.
                CFDynamoDbQueryCaching.handleCaching(responseMap, cacheKey, "listTables");
            }
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "listTables");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.listTables, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map listGlobalTables(Map query) throws Exception {
        return listGlobalTables(query, null);
    }

    @Override
    public Map listGlobalTables(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.listGlobalTables, tagAttributeList);
            // Options are normalized but not checked for cache keys, so caching options have no
            // effect on this operation.
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ListGlobalTablesRequest.Builder listGlobalTablesReqBuilder = ListGlobalTablesRequest.builder();
            ValidatorFiller.INSTANCE.fillObject(listGlobalTablesReqBuilder, query, CFDynamoListGlobalTablesRequestMetadata.getInstance().getConsumerMap(), "listGlobalTables");
            ListGlobalTablesResponse listGlobalTablesResponse = dynamoDbClient.listGlobalTables(listGlobalTablesReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(listGlobalTablesResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "listGlobalTables");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.listGlobalTables, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map listBackups(Map query) throws Exception {
        return listBackups(query, null);
    }

    @Override
    public Map listBackups(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.listBackups, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ListBackupsRequest.Builder listBackupsReqBuilder = ListBackupsRequest.builder();
            // Applies the query keys to the request through the listBackups consumer map.
            ValidatorFiller.INSTANCE.fillObject(listBackupsReqBuilder, query, CFDynamoListBackupsRequestMetadata.getInstance().getConsumerMap(), "listBackups");
            ListBackupsResponse listBackupsResponse = dynamoDbClient.listBackups(listBackupsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(listBackupsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "listBackups");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.listBackups, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map listTagsOfResource(Map query) throws Exception {
        return listTagsOfResource(query, null);
    }

    @Override
    public Map listTagsOfResource(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.listTagsOfResource, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            ListTagsOfResourceRequest.Builder listTagsOfResourceReqBuilder = ListTagsOfResourceRequest.builder();
            // Applies the query keys to the request through the listTagsOfResource consumer map.
            ValidatorFiller.INSTANCE.fillObject(listTagsOfResourceReqBuilder, query, CFDynamoListTagsOfResourceRequestMetadata.getInstance().getConsumerMap(), "listTagsOfResource");
            ListTagsOfResourceResponse listTagsOfResourceResponse = dynamoDbClient.listTagsOfResource(listTagsOfResourceReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(listTagsOfResourceResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "listTagsOfResource");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.listTagsOfResource, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map restoreTableToPointInTime(Map query) throws Exception {
        return restoreTableToPointInTime(query, null);
    }

    @Override
    public Map restoreTableToPointInTime(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.restoreTableToPointInTime, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            RestoreTableToPointInTimeRequest.Builder restoreTblReqBuilder = RestoreTableToPointInTimeRequest.builder();
            // Applies the query keys to the request through the restoreTableToPointInTime consumer
            // map.
            ValidatorFiller.INSTANCE.fillObject(restoreTblReqBuilder, query, CFDynamoRestoreTableToPointInTimeRequestMetadata.getInstance().getConsumerMap(), "restoreTableToPointInTime");
            RestoreTableToPointInTimeResponse restoreTableToPointInTimeResponse = dynamoDbClient.restoreTableToPointInTime(restoreTblReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(restoreTableToPointInTimeResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "restoreTableToPointInTime");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.restoreTableToPointInTime, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map restoreTableFromBackup(Map query) throws Exception {
        return restoreTableFromBackup(query, null);
    }

    @Override
    public Map restoreTableFromBackup(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.restoreTableFromBackup, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            RestoreTableFromBackupRequest.Builder restoreTblReqBuilder = RestoreTableFromBackupRequest.builder();
            // Applies the query keys to the request through the restoreTableFromBackup consumer
            // map.
            ValidatorFiller.INSTANCE.fillObject(restoreTblReqBuilder, query, CFDynamoRestoreTableFromBackupRequestMetadata.getInstance().getConsumerMap(), "restoreTableFromBackup");
            RestoreTableFromBackupResponse restoreTableFromBackupResponse = dynamoDbClient.restoreTableFromBackup(restoreTblReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(restoreTableFromBackupResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "restoreTableFromBackup");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.restoreTableFromBackup, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map tagResource(Map query) throws Exception {
        return tagResource(query, null);
    }

    @Override
    public Map tagResource(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.tagResource, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            TagResourceRequest.Builder tagResourceReqBuilder = TagResourceRequest.builder();
            // Applies the query keys to the request through the tagResource consumer map.
            ValidatorFiller.INSTANCE.fillObject(tagResourceReqBuilder, query, CFDynamoTagResourceRequestMetadata.getInstance().getConsumerMap(), "tagResource");
            TagResourceResponse tagResourceResponse = dynamoDbClient.tagResource(tagResourceReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(tagResourceResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "tagResource");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.tagResource, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map untagResource(Map query) throws Exception {
        return untagResource(query, null);
    }

    @Override
    public Map untagResource(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.untagResource, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UntagResourceRequest.Builder untagResourceReqBuilder = UntagResourceRequest.builder();
            // Applies the query keys to the request through the untagResource consumer map.
            ValidatorFiller.INSTANCE.fillObject(untagResourceReqBuilder, query, CFDynamoUntagResourceRequestMetadata.getInstance().getConsumerMap(), "untagResource");
            UntagResourceResponse untagResourceResponse = dynamoDbClient.untagResource(untagResourceReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(untagResourceResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "untagResource");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.untagResource, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map describeEndpoints(Map query) throws Exception {
        return describeEndpoints(query, null);
    }

    @Override
    public Map describeEndpoints(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.describeEndpoints, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            DescribeEndpointsRequest.Builder descEndpointsReqBuilder = DescribeEndpointsRequest.builder();
            // Applies the query keys to the request through the describeEndpoints consumer map.
            ValidatorFiller.INSTANCE.fillObject(descEndpointsReqBuilder, query, CFDynamoDescribeEndpointsRequestMetadata.getInstance().getConsumerMap(), "describeEndpoints");
            DescribeEndpointsResponse describeEndpointsResponse = dynamoDbClient.describeEndpoints(descEndpointsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(describeEndpointsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "describeEndpoints");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.describeEndpoints, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    @Override
    public Map updateContinuousBackups(Map query) throws Exception {
        return updateContinuousBackups(query, null);
    }

    @Override
    public Map updateContinuousBackups(Map query, Map options) throws Exception {
        Map responseMap = null;
        TagAttributeList tempAttributeList = null;
        try {
            // Monitoring starts first, as in the other operations, so every later failure is still
            // reported by the finally block.
            tempAttributeList = PMTUtilsForDynamoDB.startDynamoDBMonitoring(DynamoDBApisName.updateContinuousBackups, tagAttributeList);
            options = CFDynamoDbUtils.handleOptionsForDefault(options);
            CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(options);
            UpdateContinuousBackupsRequest.Builder updateBackupsReqBuilder = UpdateContinuousBackupsRequest.builder();
            // Applies the query keys to the request through the
            // CFDynamoUpdateContinuousBackupsMetadata consumer map.
            ValidatorFiller.INSTANCE.fillObject(updateBackupsReqBuilder, query, CFDynamoUpdateContinuousBackupsMetadata.getInstance().getConsumerMap(), "updateContinuousBackups");
            UpdateContinuousBackupsResponse updateContinuousBackupsResponse = dynamoDbClient.updateContinuousBackups(updateBackupsReqBuilder.build());
            responseMap =  CFHandleCaseSensitiveReturn.contructReturn(updateContinuousBackupsResponse);
            CFDynamoDbCustomizeResponse.customizeHttpHeader(responseMap);
        }
        catch (DynamoDbException dynamoDbException){
            PMTUtilsForDynamoDB.catchErrorMetrics(dynamoDbException, tempAttributeList);
            throw CFDynamoDBExceptionHandler.handleExceptions(dynamoDbException, "updateContinuousBackups");
        }
        finally {
            PMTUtilsForDynamoDB.endDynamoDBMonitoring(DynamoDBApisName.updateContinuousBackups, tempAttributeList,query, responseMap);
        }
        return responseMap;
    }

    /**
     * Delegates to CFDynamoDbQueryCaching's purge of all cached responses. The call passes nothing
     * that identifies this client, so nothing here limits the purge to this instance's entries. No
     * monitoring wraps it.
     */
    @Override
    public void purgeCache() throws Exception {
        //calling the purge all cache function.
        CFDynamoDbQueryCaching.purgeAllCachedQueryResponses();
    }

    /**
     * Entry point for script calls. It looks up the lambda for the method name, logs the start,
     * runs the lambda against this instance and logs the elapsed milliseconds. For example, a
     * start at 1000 and an end at 1250 log a turnaround of 250 milli secs.
     */
    public Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable {
        NamedMethodInvoker<CFDynamoDBClientImpl> invoker = namedInvocationMap.get(methodName);
        // An unknown method name throws before anything is logged or invoked.
        if (invoker == null) {
            throw new CfJspPage.UnsupportedBaseTypeException(methodName, this);
        }
        logger.info("dynamodb service method " + methodName + " invoked and started excecution... ");
        // Wall-clock milliseconds from System.currentTimeMillis, so the reported time includes
        // cache lookups, monitoring and the network call inside the lambda.
        long startTime = System.currentTimeMillis();
        // If the lambda throws, the exception propagates from here, and the finish line and its
        // timing are not logged.
        Object invokeObject = invoker.invoke(this, args);
        long endTime = System.currentTimeMillis();
        long timeElapsed = endTime - startTime;
        logger.info("dynamodb service method " + methodName + " finished execution successfully. Turn around time : " + timeElapsed + " milli secs");
        // The lambda's result, a response map or null for purgeCache, is returned unchanged.
        return invokeObject;
    }
}
