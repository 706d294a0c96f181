/*
 * Exercises read caching through invoke, with cache options passed as the second argument, and the
 * monitor events that each call records. Reads go to the host cache unless the current
 * FusionContext's application has useInternalQueryCache set. Each response reports
 * ReturnedDataFromCache and CacheTypeUsed, which assertStored and assertFromCache check, and the
 * AWS request id shows whether a new request was sent. Monitoring follows the current
 * RequestMonitorData and the global advanced-monitoring flags, and takeEvents drains the recorded
 * start and end events after each call. One client and one table serve the whole class.
 */
package coldfusion.cloud.aws.dynamodb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.querycaching.CFDynamoDbQueryCaching;
import coldfusion.cloud.aws.dynamodb.querycaching.CFDynamoQueryDetails;
import coldfusion.filter.FusionContext;
import coldfusion.monitor.Configuration;
import coldfusion.monitor.util.RequestMonitorData;
import coldfusion.runtime.ApplicationScopeTracker;
import coldfusion.runtime.Struct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Query caching in the host cache and in the internal LRU cache, purgeCache, and
 * request monitoring. Cache settings, the application context and the monitoring context are
 * static or thread-local, so each test starts and ends with them reset.
 */
class QueryCachingMonitoringTest {

    /**
     * Name of the shared table; the monitoring test derives its own table name from it.
     */
    private static final String TABLE = "QueryCachingMonitoringTest";
    /**
     * The application whose scope holds the internal-cache flag that reset clears.
     */
    private static final String APP = "queryCachingMonitoringTestApp";

    private static CFDynamoDBClientImpl client;

    @BeforeAll
    static void createTable() throws Throwable {
        client = DynamoDBStandIn.client();
        DynamoDBStandIn.call(client, "createTable", tableDefinition(TABLE));
    }

    @AfterAll
    static void deleteTable() throws Throwable {
        // Dropping the table lets the next run's createTable succeed.
        DynamoDBStandIn.call(client, "deleteTable", "{\"TableName\":\"" + TABLE + "\"}");
    }

    /**
     * Running both before and after each test means a test starts clean even if an earlier one
     * stopped midway, and leaves nothing set for other classes.
     */
    @BeforeEach
    @AfterEach
    void reset() throws Throwable {
        FusionContext.setCurrent(null);
        ApplicationScopeTracker.getApplicationScope(APP).useInternalQueryCache = false;
        RequestMonitorData.setCurrent(null);
        Configuration.AdvancedMonitoring settings = Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring();
        settings.cloudServiceMetrics = false;
        settings.queryMetrics = false;
        // purgeCache empties every cache region used, so an entry from one test cannot answer a
        // read in another.
        client.invoke("purgeCache", new Struct(), null);
        // Options without a cache option clear the module's caching flag.
        CFDynamoDbQueryCaching.setAttributes(new Struct());
    }

    @Test
    void hostCacheAnswersRepeatedReadsUntilTheEntryIsPurged() throws Throwable {
        put("host-1", "first");
        put("host-2", "other");
        // cachedWithin is in days: 0.5 keeps an entry for 43200 seconds, far longer than this test
        // runs.
        Struct options = options("{\"customResponse\":true,\"cachedWithin\":0.5}");

        Map first = getItem("host-1", options);
        assertEquals("first", title(first));
        assertStored(first, "ExternalCache");

        Map second = getItem("host-1", options);
        assertEquals("first", title(second));
        assertFromCache(second, "ExternalCache");
        assertEquals(requestId(first), requestId(second), "a cache hit sends no request");

        update("host-1", "second");
        Map third = getItem("host-1", options);
        assertEquals("first", title(third), "the changed item is not seen while the entry lives");
        assertFromCache(third, "ExternalCache");

        // purgeCache returns null. After it the same read is sent again and sees the update, with
        // a new request id.
        assertEquals(null, client.invoke("purgeCache", new Struct(), null));
        Map fourth = getItem("host-1", options);
        assertEquals("second", title(fourth));
        assertStored(fourth, "ExternalCache");
        assertNotEquals(requestId(first), requestId(fourth));

        // Every cached read: the first call is stored, the same call again comes from the cache.
        String key = "{\"id\":\"host-1\"}";
        String[][] reads = {
                { "query", "{\"TableName\":\"" + TABLE + "\",\"KeyConditionExpression\":\"id = :i\",\"ExpressionAttributeValues\":{\":i\":\"host-1\"}}" },
                { "scan", "{\"TableName\":\"" + TABLE + "\"}" },
                { "batchGetItem", "{\"RequestItems\":{\"" + TABLE + "\":{\"Keys\":[" + key + "]}}}" },
                { "transactGetItems", "{\"TransactItems\":[{\"Get\":{\"TableName\":\"" + TABLE + "\",\"Key\":" + key + "}}]}" },
                { "listTables", "{}" } };
        for (String[] read : reads) {
            // The only option is a cacheRegion, with no cachedWithin or cacheID, and the read is
            // still stored and then answered from the cache.
            Map stored = (Map) DynamoDBStandIn.call(client, read[0], read[1], "{\"cacheRegion\":\"QueryCachingReads\"}");
            assertStored(stored, "ExternalCache");
            Map cached = (Map) DynamoDBStandIn.call(client, read[0], read[1], "{\"cacheRegion\":\"QueryCachingReads\"}");
            assertFromCache(cached, "ExternalCache");
            // read[0] is the failure message, so a failure names the operation.
            assertEquals(requestId(stored), requestId(cached), read[0]);
        }

        // cacheID: different reads share one entry.
        Map shared = getItem("host-1", options("{\"customResponse\":true,\"cacheID\":\"sharedEntry\"}"));
        // After the purge, the sharedEntry entry is stored from host-1, whose title is now
        // "second".
        assertStored(shared, "ExternalCache");
        // host-2 has a different key but the same cacheID, so host-1's item comes back: title
        // "second", not host-2's "other".
        Map sameId = getItem("host-2", options("{\"customResponse\":true,\"cacheID\":\"sharedEntry\"}"));
        assertFromCache(sameId, "ExternalCache");
        assertEquals("second", title(sameId), "the entry of cacheID sharedEntry holds host-1");

        // cacheRegion: the same read in another region is another entry.
        Struct regionA = options("{\"customResponse\":true,\"cacheRegion\":\"RegionA\"}");
        Struct regionB = options("{\"customResponse\":true,\"cacheRegion\":\"RegionB\"}");
        // Each region misses once and then hits, so the same read is stored separately in RegionA
        // and RegionB.
        assertStored(getItem("host-2", regionA), "ExternalCache");
        assertFromCache(getItem("host-2", regionA), "ExternalCache");
        assertStored(getItem("host-2", regionB), "ExternalCache");
        assertFromCache(getItem("host-2", regionB), "ExternalCache");

        // purgeCache empties the default region and every region used.
        client.invoke("purgeCache", new Struct(), null);
        // After this purge every earlier entry misses again and is stored anew: both regions, the
        // sharedEntry entry and the QueryCachingReads region.
        assertStored(getItem("host-2", regionA), "ExternalCache");
        assertStored(getItem("host-2", regionB), "ExternalCache");
        assertStored(getItem("host-1", options("{\"customResponse\":true,\"cacheID\":\"sharedEntry\"}")), "ExternalCache");
        assertStored((Map) DynamoDBStandIn.call(client, "listTables", "{}", "{\"cacheRegion\":\"QueryCachingReads\"}"), "ExternalCache");
    }

    @Test
    void internalCacheIsUsedWhenTheApplicationAsksAndDropsTheLeastRecentlyUsed() throws Throwable {
        // The current FusionContext for APP and the flag on APP's scope are both set before
        // reading.
        FusionContext.setCurrent(new FusionContext(APP));
        ApplicationScopeTracker.getApplicationScope(APP).useInternalQueryCache = true;
        put("lru-1", "first");
        Struct options = options("{\"customResponse\":true,\"cachedWithin\":0.5}");

        Map first = getItem("lru-1", options);
        assertStored(first, "InternalCache");
        Map second = getItem("lru-1", options);
        assertFromCache(second, "InternalCache");
        assertEquals(requestId(first), requestId(second));
        update("lru-1", "second");
        Map third = getItem("lru-1", options);
        assertEquals("first", title(third));
        assertFromCache(third, "InternalCache");
        // purgeCache clears the internal cache as well, so the next read fetches the updated
        // title.
        client.invoke("purgeCache", new Struct(), null);
        Map fourth = getItem("lru-1", options);
        assertEquals("second", title(fourth));
        assertStored(fourth, "InternalCache");

        // The entry is in the internal cache only: without it the host cache has nothing.
        ApplicationScopeTracker.getApplicationScope(APP).useInternalQueryCache = false;
        assertStored(getItem("lru-1", options), "ExternalCache");
        ApplicationScopeTracker.getApplicationScope(APP).useInternalQueryCache = true;

        // Fill the cache: lru-1 and size - 1 more reads.
        client.invoke("purgeCache", new Struct(), null);
        // With a size of N, lru-1 plus fill-0 through fill-(N-2) make exactly N entries, so the
        // cache is full and the next new key removes one.
        int size = CFDynamoDbAttributes.DEFAULT_LRU_CACHE_SIZE;
        assertStored(getItem("lru-1", options), "InternalCache");
        for (int i = 0; i < size - 1; i++) {
            assertStored(getItem("fill-" + i, options), "InternalCache");
        }
        // Using lru-1 makes fill-0 the least recently used, which the next new entry drops.
        assertFromCache(getItem("lru-1", options), "InternalCache");
        // fill-new is entry N+1, so the least recently used entry, fill-0, is removed; lru-1 was
        // just read and stays.
        assertStored(getItem("fill-new", options), "InternalCache");
        assertFromCache(getItem("lru-1", options), "InternalCache");
        assertFromCache(getItem("fill-1", options), "InternalCache");
        assertFromCache(getItem("fill-new", options), "InternalCache");
        // fill-0 misses and is stored again, which shows it was the entry removed.
        assertStored(getItem("fill-0", options), "InternalCache");
    }

    @Test
    void cachedWithinEndsAnEntryAndCachedAfterDecidesWhenCachingStarts() throws Throwable {
        // cachedWithin is days, whole or fractional, kept as whole seconds.
        CFDynamoDbQueryCaching.setAttributes(options("{\"cachedWithin\":0.5}"));
        // 0.5 days is 12 × 3600 = 43200 seconds, and setting cachedWithin turns caching on.
        assertTrue(CFDynamoDbAttributes.CACHE_QUERY_RESULTS.get());
        assertEquals(43200, CFDynamoDbAttributes.CACHED_WITHIN.get());
        // One hour as a fraction of a day, 1/24, gives 3600 seconds; one whole day gives 86400.
        CFDynamoDbQueryCaching.setAttributes(options("{\"cachedWithin\":" + (1.0 / 24) + "}"));
        assertEquals(3600, CFDynamoDbAttributes.CACHED_WITHIN.get());
        CFDynamoDbQueryCaching.setAttributes(options("{\"cachedWithin\":1}"));
        assertEquals(86400, CFDynamoDbAttributes.CACHED_WITHIN.get());
        // With only a cacheID, CACHED_WITHIN holds -1 rather than a number of seconds.
        CFDynamoDbQueryCaching.setAttributes(options("{\"cacheID\":\"x\"}"));
        assertEquals(-1, CFDynamoDbAttributes.CACHED_WITHIN.get());
        CFDynamoDbQueryCaching.setAttributes(new Struct());
        assertFalse(CFDynamoDbAttributes.CACHE_QUERY_RESULTS.get());

        // Another request's cache options, set on its own thread, leave this one's alone.
        CFDynamoDbQueryCaching.setAttributes(options("{\"cacheID\":\"mine\"}"));
        Thread other = new Thread(() -> CFDynamoDbQueryCaching.setAttributes(new Struct()));
        other.start();
        other.join();
        // The other thread cleared only its own values: CACHE_ID read here is still "mine".
        assertEquals("mine", CFDynamoDbAttributes.CACHE_ID.get());
        // Cleared again, so the rest of this test starts with no cache options on this thread.
        CFDynamoDbQueryCaching.setAttributes(new Struct());

        // A cache key's text may hold a percent sign from the query.
        CFDynamoQueryDetails key = new CFDynamoQueryDetails(options("{\"id\":\"50%\"}"), new Struct(), new AWSCredential(DynamoDBStandIn.credential()),
                (CFDynamoDbServiceConfig) new DynamoDBServiceImpl().getDynamoDBConfig(DynamoDBStandIn.struct("{\"serviceName\":\"DYNAMODB\"}")), "getItem", null);
        // The options Struct holds id "50%", and the key's text must contain it unchanged.
        assertTrue(key.toString().contains("50%"));

        // One hour, 3,600,000 ms, before and after now, for use as cachedAfter.
        Date past = new Date(System.currentTimeMillis() - 3_600_000);
        Date future = new Date(System.currentTimeMillis() + 3_600_000);
        // 2.5 / 86400 days is 2.5 seconds, held as 2 whole seconds, which the 2300 ms sleep below
        // outlasts.
        double twoSeconds = 2.5 / 86400;

        // cachedWithin of two seconds: the entry ends after them.
        put("within", "first");
        Struct within = options("{\"customResponse\":true}");
        within.put("cachedWithin", twoSeconds);
        assertStored(getItem("within", within), "ExternalCache");
        assertFromCache(getItem("within", within), "ExternalCache");
        // cachedAfter already past: cached for as long as the cache keeps it, whatever cachedWithin says.
        put("after-past", "first");
        Struct afterPast = options("{\"customResponse\":true}");
        afterPast.put("cachedWithin", twoSeconds);
        afterPast.put("cachedAfter", past);
        assertStored(getItem("after-past", afterPast), "ExternalCache");
        assertFromCache(getItem("after-past", afterPast), "ExternalCache");

        update("within", "second");
        update("after-past", "second");
        // Still within its two seconds, the old title comes from the cache.
        assertEquals("first", title(getItem("within", within)));
        // After 2300 ms the within entry has ended. The after-past entry, with the same
        // cachedWithin, still answers below.
        Thread.sleep(2300);
        Map expired = getItem("within", within);
        assertStored(expired, "ExternalCache");
        assertEquals("second", title(expired));
        Map eternal = getItem("after-past", afterPast);
        assertFromCache(eternal, "ExternalCache");
        assertEquals("first", title(eternal));

        // cachedAfter still to come and no cachedWithin: nothing is cached yet.
        put("after-future", "first");
        Struct afterFuture = options("{\"customResponse\":true}");
        afterFuture.put("cachedAfter", future);
        assertStored(getItem("after-future", afterFuture), "ExternalCache");
        update("after-future", "second");
        Map notCached = getItem("after-future", afterFuture);
        assertStored(notCached, "ExternalCache");
        assertEquals("second", title(notCached));

        // cachedAfter still to come with cachedWithin: cached for cachedWithin.
        put("after-future-within", "first");
        Struct afterFutureWithin = options("{\"customResponse\":true,\"cachedWithin\":0.5}");
        afterFutureWithin.put("cachedAfter", future);
        assertStored(getItem("after-future-within", afterFutureWithin), "ExternalCache");
        assertFromCache(getItem("after-future-within", afterFutureWithin), "ExternalCache");

        // cachedWithin under a second, no cachedAfter: nothing is cached, and the read still works.
        put("within-zero", "first");
        // Both reads report a miss while still naming ExternalCache as the cache type.
        Struct zero = options("{\"customResponse\":true,\"cachedWithin\":0}");
        assertStored(getItem("within-zero", zero), "ExternalCache");
        assertStored(getItem("within-zero", zero), "ExternalCache");
    }

    @Test
    void monitoredCallsReportTheirEventsAndTags() throws Throwable {
        String table = TABLE + "Monitored";
        // A monitored request with cloud-service metrics on. assertTags requires exactly one start
        // event and one end event per call.
        RequestMonitorData data = new RequestMonitorData(true);
        RequestMonitorData.setCurrent(data);
        Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().cloudServiceMetrics = true;
        // Some calls pass caseSensitiveReturn as their options; the two query calls below show the
        // tags are the same with and without it.
        String caseSensitive = "{\"caseSensitiveReturn\":true}";

        DynamoDBStandIn.call(client, "createTable", tableDefinition(table), caseSensitive);
        List<String> events = takeEvents(data);
        assertEquals("start createTable", events.get(0));
        // TableStatus= is checked only as a name, with any value after it. region=us-east-1 and
        // aliasname=test come from the credential Struct that built the client.
        assertTags(events, "createTable", "TableName=" + table, "tableArn=arn:aws:dynamodb:us-east-1:000000000000:table/" + table,
                "TableStatus=", "StatusText=OK", "status_code=Success", "service=DYNAMODB", "region=us-east-1", "aliasname=test");

        DynamoDBStandIn.call(client, "putItem", "{\"TableName\":\"" + table + "\",\"Item\":{\"id\":\"m\",\"title\":\"t\",\"year\":2013}}", caseSensitive);
        // The item has three attributes (id, title, year), so ExpectedCount is 3. putItem is asked
        // to return none, so ActualCount is 0.
        assertTags(takeEvents(data), "putItem", "TableName=" + table, "ExpectedCount=3", "ActualCount=0", "OperationType=write", "status_code=Success");

        DynamoDBStandIn.call(client, "getItem", "{\"TableName\":\"" + table + "\",\"Key\":{\"id\":\"m\"}}");
        // getItem asks for one item and gets back its three attributes.
        assertTags(takeEvents(data), "getItem", "TableName=" + table, "ExpectedCount=1", "ActualCount=3", "OperationType=read", "status_code=Success");

        String query = "{\"TableName\":\"" + table + "\",\"KeyConditionExpression\":\"id = :i\",\"ExpressionAttributeValues\":{\":i\":\"m\"}}";
        DynamoDBStandIn.call(client, "query", query);
        // ExpectedCount is not checked for query.
        assertTags(takeEvents(data), "query", "TableName=" + table, "ActualCount=1", "OperationType=read", "status_code=Success");
        DynamoDBStandIn.call(client, "query", query, caseSensitive);
        assertTags(takeEvents(data), "query", "ActualCount=1");

        DynamoDBStandIn.call(client, "scan", "{\"TableName\":\"" + table + "\"}", caseSensitive);
        assertTags(takeEvents(data), "scan", "TableName=" + table, "ActualCount=1", "ExpectedCount=1", "status_code=Success");

        DynamoDBStandIn.call(client, "updateItem", "{\"TableName\":\"" + table + "\",\"Key\":{\"id\":\"m\"},\"UpdateExpression\":\"SET title = :t\","
                + "\"ExpressionAttributeValues\":{\":t\":\"u\"},\"ReturnValues\":\"ALL_NEW\"}", caseSensitive);
        // With ReturnValues ALL_NEW, updateItem returns all three attributes of the item.
        assertTags(takeEvents(data), "updateItem", "ExpectedCount=1", "ActualCount=3", "status_code=Success");

        DynamoDBStandIn.call(client, "transactGetItems", "{\"TransactItems\":[{\"Get\":{\"TableName\":\"" + table + "\",\"Key\":{\"id\":\"m\"}}}]}", caseSensitive);
        assertTags(takeEvents(data), "transactGetItems", "TableName=" + table, "ActualCount=1", "OperationType=read", "status_code=Success");

        DynamoDBStandIn.call(client, "batchGetItem", "{\"RequestItems\":{\"" + table + "\":{\"Keys\":[{\"id\":\"m\"}]}}}");
        assertTags(takeEvents(data), "batchGetItem", "ActualCount=1", "OperationType=read", "status_code=Success");

        // A read answered from the cache is reported too, scan included.
        DynamoDBStandIn.call(client, "scan", "{\"TableName\":\"" + table + "\"}", "{\"cacheID\":\"monitoredScan\"}");
        // The events of the first scan, the one that fills the cache, are dropped.
        takeEvents(data);
        DynamoDBStandIn.call(client, "scan", "{\"TableName\":\"" + table + "\"}", "{\"cacheID\":\"monitoredScan\"}");
        events = takeEvents(data);
        assertEquals("start scan", events.get(0));
        assertTrue(events.get(1).startsWith("end scan "), events.toString());

        // A failed call reports the error.
        assertThrows(Exception.class,
                () -> DynamoDBStandIn.call(client, "getItem", "{\"TableName\":\"" + table + "Missing\",\"Key\":{\"id\":\"m\"}}"));
        // The end event names the service's error code and marks the status as Failure.
        assertTags(takeEvents(data), "getItem", "ERRORTYPE=ResourceNotFoundException", "status_code=Failure");

        DynamoDBStandIn.call(client, "deleteTable", "{\"TableName\":\"" + table + "\"}", caseSensitive);
        // deleteTable reports the table as DELETING in its tags.
        assertTags(takeEvents(data), "deleteTable", "TableName=" + table, "tableArn=arn:aws:dynamodb:us-east-1:000000000000:table/" + table,
                "TableStatus=DELETING", "status_code=Success");

        // Metrics switched off: the events are still paired, without the call's tags.
        Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().cloudServiceMetrics = false;
        DynamoDBStandIn.call(client, "listTables", "{}");
        events = takeEvents(data);
        // The end event keeps only service, region and aliasname, in exactly this text.
        assertEquals(List.of("start listTables", "end listTables {service=DYNAMODB, region=us-east-1, aliasname=test}"), events);
        // Query metrics alone are enough for the tags.
        Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().queryMetrics = true;
        DynamoDBStandIn.call(client, "listTables", "{}");
        // Count= is checked only as a name.
        assertTags(takeEvents(data), "listTables", "Count=", "status_code=Success");

        // The request not monitored: nothing is reported and the call still works.
        RequestMonitorData quiet = new RequestMonitorData(false);
        RequestMonitorData.setCurrent(quiet);
        Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring().cloudServiceMetrics = true;
        Map listed = (Map) DynamoDBStandIn.call(client, "listTables", "{}");
        assertTrue(((List) listed.get("TableNames")).contains(TABLE));
        // A RequestMonitorData made with false records nothing even with metrics on, and its event
        // list must stay empty.
        assertTrue(quiet.getEvents().isEmpty(), quiet.getEvents().toString());
        // With no RequestMonitorData current at all, the call still succeeds.
        RequestMonitorData.setCurrent(null);
        assertTrue(((List) ((Map) DynamoDBStandIn.call(client, "listTables", "{}")).get("TableNames")).contains(TABLE));
    }

    private static String tableDefinition(String name) {
        // Provisioned throughput of 5 read and 5 write units.
        return "{\"TableName\":\"" + name + "\",\"KeySchema\":[{\"AttributeName\":\"id\",\"KeyType\":\"HASH\"}],"
                + "\"AttributeDefinitions\":[{\"AttributeName\":\"id\",\"AttributeType\":\"S\"}],"
                + "\"ProvisionedThroughput\":{\"ReadCapacityUnits\":5,\"WriteCapacityUnits\":5}}";
    }

    private static Struct options(String json) throws Exception {
        return DynamoDBStandIn.struct(json);
    }

    private static void put(String id, String title) throws Throwable {
        DynamoDBStandIn.call(client, "putItem", "{\"TableName\":\"" + TABLE + "\",\"Item\":{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}}");
    }

    private static void update(String id, String title) throws Throwable {
        DynamoDBStandIn.call(client, "updateItem", "{\"TableName\":\"" + TABLE + "\",\"Key\":{\"id\":\"" + id + "\"},"
                + "\"UpdateExpression\":\"SET title = :t\",\"ExpressionAttributeValues\":{\":t\":\"" + title + "\"}}");
    }

    /** getItem by name with these options; the options struct may hold values JSON cannot, such as a Date. */
    private static Map getItem(String id, Struct options) throws Throwable {
        // Key "1" holds the query and "2" the options, as invoke numbers arguments from 1.
        Struct args = new Struct();
        args.put("1", DynamoDBStandIn.struct("{\"TableName\":\"" + TABLE + "\",\"Key\":{\"id\":\"" + id + "\"}}"));
        args.put("2", options);
        return (Map) client.invoke("getItem", args, null);
    }

    private static Object title(Map response) {
        return ((Map) response.get("Item")).get("title");
    }

    private static Object requestId(Map response) {
        // Equal AWS_REQUEST_ID values on two responses mean the second sent no new request.
        return ((Map) ((Map) response.get("ResponseMetadata")).get("Metadata")).get("AWS_REQUEST_ID");
    }

    private static void assertStored(Map response, String cacheType) {
        // The whole response is the failure message, so a mismatch shows what came back.
        assertEquals(false, response.get("ReturnedDataFromCache"), String.valueOf(response));
        assertEquals(cacheType, response.get("CacheTypeUsed"));
    }

    private static void assertFromCache(Map response, String cacheType) {
        assertEquals(true, response.get("ReturnedDataFromCache"), String.valueOf(response));
        assertEquals(cacheType, response.get("CacheTypeUsed"));
    }

    private static List<String> takeEvents(RequestMonitorData data) {
        // The events are copied first because getEvents returns the list that clear then empties.
        List<String> events = new ArrayList<>(data.getEvents());
        data.getEvents().clear();
        return events;
    }

    /** The call reported a start and then an end carrying each of these tags (name=value). */
    private static void assertTags(List<String> events, String method, String... tags) {
        // Exactly two events are required, so any extra event, such as one left over from an
        // earlier call, fails the check.
        assertEquals(2, events.size(), events.toString());
        assertEquals("start " + method, events.get(0));
        String end = events.get(1);
        assertTrue(end.startsWith("end " + method + " {"), end);
        for (String tag : tags) {
            assertTrue(end.contains(tag), tag + " missing in " + end);
        }
        // No tag may have the value null.
        assertFalse(end.contains("=null"), end);
    }
}
