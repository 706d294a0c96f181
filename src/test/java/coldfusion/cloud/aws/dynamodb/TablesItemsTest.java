/*
 * Exercises a DynamoDB client wrapper end to end by sending JSON request text through `call` with
 * optional JSON options and checking the host-side results. The client is built once and shared by
 * every test. Most tests make their own tables from one music schema, with names that do not
 * collide. The tests cover table lifecycle, typed and untyped item writes, paged queries and
 * scans, multi-table batches, the kind of result struct returned, and direct value conversion in
 * both directions.
 */
package coldfusion.cloud.aws.dynamodb;

import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.call;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbConditionalCheckFailedException;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbCustomizeResponse;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.runtime.Array;
import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Struct;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemResponse;
import software.amazon.awssdk.services.dynamodb.model.WriteRequest;

/** Tables, item writes, item reads, batches and the shape of results. */
class TablesItemsTest {

    /**
     * Option text that makes results come back as plain values, for example `year` read as a
     * BigDecimal rather than a typed `{"N": ...}` map.
     */
    private static final String CUSTOM = "{\"customResponse\": true}";
    /**
     * Adds `hasType`, so attribute values in the request are given in typed form such as `{"S":
     * "Ann"}` and are read that way.
     */
    private static final String TYPED = "{\"hasType\": true, \"customResponse\": true}";
    /**
     * Set once in `startStandIn` before any test runs and shared by all of them, so each test uses
     * its own table names to keep their data apart.
     */
    private static CFDynamoDBClientImpl client;

    @BeforeAll
    static void startStandIn() throws Exception {
        client = DynamoDBStandIn.client();
    }

    /**
     * Unchecked cast helper so nested result lookups can be chained without repeating `(Map)`
     * casts.
     */
    private static Map map(Object value) {
        return (Map) value;
    }

    /**
     * Creates a provisioned table keyed by `artist` (hash) and `song` (range). `year` is declared
     * as a number only because the `byYear` global index and the `byArtistYear` local index use it
     * as a key. The request also turns on KMS encryption, a stream and a tag, so `describeTable`
     * has each of these to report.
     */
    private static String musicTable(String name) throws Throwable {
        call(client, "createTable", "{\"TableName\": \"" + name + "\", \"BillingMode\": \"PROVISIONED\","
                + "\"KeySchema\": [{\"AttributeName\": \"artist\", \"KeyType\": \"HASH\"}, {\"AttributeName\": \"song\", \"KeyType\": \"RANGE\"}],"
                + "\"AttributeDefinitions\": [{\"AttributeName\": \"artist\", \"AttributeType\": \"S\"}, {\"AttributeName\": \"song\", \"AttributeType\": \"S\"},"
                + "  {\"AttributeName\": \"year\", \"AttributeType\": \"N\"}],"
                + "\"ProvisionedThroughput\": {\"ReadCapacityUnits\": 5, \"WriteCapacityUnits\": 5},"
                + "\"SSESpecification\": {\"Enabled\": true, \"SSEType\": \"KMS\"},"
                + "\"StreamSpecification\": {\"StreamEnabled\": true, \"StreamViewType\": \"NEW_AND_OLD_IMAGES\"},"
                + "\"GlobalSecondaryIndexes\": [{\"IndexName\": \"byYear\", \"KeySchema\": [{\"AttributeName\": \"year\", \"KeyType\": \"HASH\"}],"
                + "  \"Projection\": {\"ProjectionType\": \"ALL\"}, \"ProvisionedThroughput\": {\"ReadCapacityUnits\": 1, \"WriteCapacityUnits\": 1}}],"
                + "\"LocalSecondaryIndexes\": [{\"IndexName\": \"byArtistYear\", \"KeySchema\": [{\"AttributeName\": \"artist\", \"KeyType\": \"HASH\"},"
                + "  {\"AttributeName\": \"year\", \"KeyType\": \"RANGE\"}], \"Projection\": {\"ProjectionType\": \"KEYS_ONLY\"}}],"
                + "\"Tags\": [{\"Key\": \"team\", \"Value\": \"blue\"}]}");
        // Returns the name it was given, so callers can hold it in a variable and build later
        // requests from it.
        return name;
    }

    @Test
    void tablesAreCreatedDescribedUpdatedListedAndDeleted() throws Throwable {
        String table = musicTable("items_tables");
        // The description is nested under `Table`, and the indexes come back as lists of maps.
        Map description = map(map(call(client, "describeTable", "{\"TableName\": \"" + table + "\"}")).get("Table"));
        assertEquals("byYear", map(((List) description.get("GlobalSecondaryIndexes")).get(0)).get("IndexName"));
        assertEquals("byArtistYear", map(((List) description.get("LocalSecondaryIndexes")).get(0)).get("IndexName"));
        assertEquals("NEW_AND_OLD_IMAGES", map(description.get("StreamSpecification")).get("StreamViewType"));
        assertEquals("KMS", map(description.get("SSEDescription")).get("SSEType"));

        // Raises table throughput to 6/7 and the `byYear` index's read capacity to 2 in one
        // request, so the describe that follows can check both changes.
        call(client, "updateTable", "{\"TableName\": \"" + table + "\", \"ProvisionedThroughput\": {\"ReadCapacityUnits\": 6, \"WriteCapacityUnits\": 7},"
                + "\"GlobalSecondaryIndexUpdates\": [{\"Update\": {\"IndexName\": \"byYear\", \"ProvisionedThroughput\": {\"ReadCapacityUnits\": 2, \"WriteCapacityUnits\": 2}}}]}");
        description = map(map(call(client, "describeTable", "{\"TableName\": \"" + table + "\"}")).get("Table"));
        // Capacity units come back as integers, so the expected value is the int 7, not a
        // BigDecimal.
        assertEquals(7, map(description.get("ProvisionedThroughput")).get("WriteCapacityUnits"));
        assertEquals(2, map(map(((List) description.get("GlobalSecondaryIndexes")).get(0)).get("ProvisionedThroughput")).get("ReadCapacityUnits"));

        String other = musicTable("items_tables_2");
        // Listing starts after `items_tables` and stops after one name. Names sort as strings, so
        // `items_tables_2` comes before `items_tables_on_demand` and `items_writes` whichever
        // other tests have already run, and it is always that single name.
        Map firstPage = map(call(client, "listTables", "{\"Limit\": 1, \"ExclusiveStartTableName\": \"items_tables\"}"));
        assertEquals(List.of(other), firstPage.get("TableNames"));
        call(client, "deleteTable", "{\"TableName\": \"" + other + "\"}");

        // An index added to an on-demand table is given no ProvisionedThroughput.
        call(client, "createTable", "{\"TableName\": \"items_tables_on_demand\", \"BillingMode\": \"PAY_PER_REQUEST\","
                + "\"KeySchema\": [{\"AttributeName\": \"artist\", \"KeyType\": \"HASH\"}], \"AttributeDefinitions\": [{\"AttributeName\": \"artist\", \"AttributeType\": \"S\"}]}");
        // The item is written before the index exists. The query count of 1 below shows the new
        // index also covers items already in the table.
        call(client, "putItem", "{\"TableName\": \"items_tables_on_demand\", \"Item\": {\"artist\": \"Ann\", \"year\": 2001}}");
        call(client, "updateTable", "{\"TableName\": \"items_tables_on_demand\", \"AttributeDefinitions\": [{\"AttributeName\": \"year\", \"AttributeType\": \"N\"}],"
                + "\"GlobalSecondaryIndexUpdates\": [{\"Create\": {\"IndexName\": \"byYear\", \"KeySchema\": [{\"AttributeName\": \"year\", \"KeyType\": \"HASH\"}],"
                + "  \"Projection\": {\"ProjectionType\": \"ALL\"}}}]}");
        assertEquals(1, map(call(client, "query", "{\"TableName\": \"items_tables_on_demand\", \"IndexName\": \"byYear\","
                + "\"KeyConditionExpression\": \"#y = :y\", \"ExpressionAttributeNames\": {\"#y\": \"year\"}, \"ExpressionAttributeValues\": {\":y\": 2001}}")).get("Count"));
        call(client, "deleteTable", "{\"TableName\": \"items_tables_on_demand\"}");
        // Deleting returns the final description, whose status is `DELETING`, not an empty result.
        assertEquals("DELETING", map(map(call(client, "deleteTable", "{\"TableName\": \"" + table + "\"}")).get("TableDescription")).get("TableStatus"));
    }

    @Test
    void itemsAreWrittenPlainAndTypedAndReadBack() throws Throwable {
        String table = musicTable("items_writes");
        // Untyped values are converted by their Java shape. In this item the strings, the numbers
        // and the mixed list each become a different attribute type, and `""` and `null` are
        // stored in special forms that the reads below show.
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"artist\": \"Ann\", \"song\": \"One\", \"year\": 2001, \"live\": true,"
                + "\"tags\": [\"a\", \"b\"], \"scores\": [1, 2.5], \"mixed\": [\"x\", 1], \"meta\": {\"k\": \"v\"}, \"empty\": \"\", \"nothing\": null}}",
                "{\"preserveCFC\": true}");
        // With the typed option each attribute names its own type, so `B`, `NS`, `L` and `M`
        // values can be given exactly.
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"artist\": {\"S\": \"Ann\"}, \"song\": {\"S\": \"Two\"}, \"year\": {\"N\": \"2002\"},"
                + "\"bin\": {\"B\": \"hi\"}, \"ns\": {\"NS\": [\"1\", \"2\"]}, \"list\": {\"L\": [{\"S\": \"x\"}]}, \"map\": {\"M\": {\"a\": {\"BOOL\": true}}}}}", TYPED);

        Map one = map(map(call(client, "getItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": \"Ann\", \"song\": \"One\"}, \"ConsistentRead\": true}",
                CUSTOM)).get("Item"));
        assertEquals(new BigDecimal("2001"), one.get("year"));
        assertEquals(true, one.get("live"));
        assertEquals(Arrays.asList("a", "b"), one.get("tags"));
        assertEquals(Arrays.asList(new BigDecimal("1"), new BigDecimal("2.5")), one.get("scores"));
        assertEquals(Arrays.asList("x", new BigDecimal("1")), one.get("mixed"));
        assertEquals("v", map(one.get("meta")).get("k"));
        // An empty string is stored as the text `[empty string]` and read back as that text, not
        // as `""`.
        assertEquals("[empty string]", one.get("empty"));
        // A null is stored as a NUL attribute, and its flattened read value is `true`.
        assertEquals(true, one.get("nothing"));

        // The projection asks only for `bin`, `ns` and `map`. `#m` stands for `map` through
        // `ExpressionAttributeNames`. `binaryFormat` makes the binary attribute come back as a
        // byte array.
        Map two = map(map(call(client, "getItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": {\"S\": \"Ann\"}, \"song\": {\"S\": \"Two\"}},"
                + "\"ProjectionExpression\": \"bin, ns, #m\", \"ExpressionAttributeNames\": {\"#m\": \"map\"}}",
                "{\"hasType\": true, \"customResponse\": true, \"binaryFormat\": true}")).get("Item"));
        assertArrayEquals("hi".getBytes(), (byte[]) two.get("bin"));
        assertEquals(Arrays.asList(new BigDecimal("1"), new BigDecimal("2")), two.get("ns"));
        assertEquals(Map.of("a", true), two.get("map"));
        // The key attributes were not in the projection, so they are absent from the returned
        // item.
        assertFalse(two.containsKey("artist"));

        // `%y` is used as a name placeholder exactly as `#y` is elsewhere. `ALL_NEW` returns the
        // whole item after the update, including the new nested `profile` map.
        Map updated = map(call(client, "updateItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": \"Ann\", \"song\": \"One\"},"
                + "\"UpdateExpression\": \"SET %y = :y, profile = :p\", \"ExpressionAttributeNames\": {\"%y\": \"year\"},"
                + "\"ExpressionAttributeValues\": {\":y\": 2010, \":p\": {\"tier\": \"gold\"}}, \"ReturnValues\": \"ALL_NEW\"}", CUSTOM));
        assertEquals(new BigDecimal("2010"), map(updated.get("Attributes")).get("year"));
        assertEquals("gold", map(map(updated.get("Attributes")).get("profile")).get("tier"));

        // `year` is now 2010, so the condition `year < 2000` fails. The service error comes out as
        // this wrapper exception, not an SDK exception.
        CFDynamoDbConditionalCheckFailedException failed = assertThrows(CFDynamoDbConditionalCheckFailedException.class, () -> call(client, "updateItem",
                "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": \"Ann\", \"song\": \"One\"}, \"UpdateExpression\": \"SET plays = :p\","
                        + "\"ConditionExpression\": \"#y < :y\", \"ExpressionAttributeNames\": {\"#y\": \"year\"}, \"ExpressionAttributeValues\": {\":p\": 1, \":y\": 2000}}"));
        assertEquals("ConditionalCheckFailedException", failed.getExceptionDetails().get("ExceptionCode"));

        // `ALL_OLD` returns the item as it was before removal.
        Map old = map(call(client, "deleteItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": {\"S\": \"Ann\"}, \"song\": {\"S\": \"Two\"}},"
                + "\"ReturnValues\": \"ALL_OLD\"}", TYPED));
        assertEquals("Two", map(old.get("Attributes")).get("song"));
        // A missing item reads back as an empty `Item` map, not as null.
        assertTrue(map(map(call(client, "getItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"artist\": \"Ann\", \"song\": \"Two\"}}", CUSTOM)).get("Item")).isEmpty());
    }

    @Test
    void queriesAndScansFilterProjectAndPage() throws Throwable {
        String table = musicTable("items_reads");
        // Writes three Ann songs `s1` to `s3` with years 2001 to 2003. A Bob song in 2002 follows,
        // so an index query has two matches.
        for (int i = 1; i <= 3; i++) {
            call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"artist\": \"Ann\", \"song\": \"s" + i + "\", \"year\": " + (2000 + i) + "}}");
        }
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"artist\": \"Bob\", \"song\": \"s9\", \"year\": 2002}}");

        // `%s` is filled with either nothing or an `ExclusiveStartKey` clause. `Limit` counts
        // items read before the filter applies.
        String query = "{\"TableName\": \"" + table + "\", \"KeyConditionExpression\": \"artist = :a\", \"FilterExpression\": \"#y > :y\","
                + "\"ExpressionAttributeNames\": {\"#y\": \"year\"}, \"ExpressionAttributeValues\": {\":a\": \"Ann\", \":y\": 2001}, \"Limit\": 2%s}";
        // The page reads `s1` (2001, dropped by `year > 2001`) and `s2` (2002, kept). The result
        // is Count 1 and a last key of `s2`.
        Map page = map(call(client, "query", String.format(query, ""), CUSTOM));
        assertEquals(1, page.get("Count"));
        assertEquals(Map.of("artist", "Ann", "song", "s2"), page.get("LastEvaluatedKey"));
        // Resuming after `s2` reads only `s3` (2003, kept). With nothing left, `LastEvaluatedKey`
        // is an empty map rather than absent.
        Map next = map(call(client, "query", String.format(query, ", \"ExclusiveStartKey\": {\"artist\": \"Ann\", \"song\": \"s2\"}"), CUSTOM));
        assertEquals("s3", map(((List) next.get("Items")).get(0)).get("song"));
        assertTrue(map(next.get("LastEvaluatedKey")).isEmpty());

        // `hasType` without `customResponse` returns items in typed form, so `year` is read as
        // `{"N": "2002"}`. Two items have year 2002: Ann `s2` and Bob `s9`.
        Map byIndex = map(call(client, "query", "{\"TableName\": \"" + table + "\", \"IndexName\": \"byYear\", \"KeyConditionExpression\": \"#y = :y\","
                + "\"ExpressionAttributeNames\": {\"#y\": \"year\"}, \"ExpressionAttributeValues\": {\":y\": {\"N\": \"2002\"}}}", "{\"hasType\": true}"));
        assertEquals(2, byIndex.get("Count"));
        assertEquals("2002", map(map(((List) byIndex.get("Items")).get(0)).get("year")).get("N"));

        // Limit 3 over the four items returns three, plus a last key for where to resume.
        Map scanPage = map(call(client, "scan", "{\"TableName\": \"" + table + "\", \"Limit\": 3, \"ProjectionExpression\": \"song\"}", CUSTOM));
        assertEquals(3, ((List) scanPage.get("Items")).size());
        // The flattened last key is rebuilt in typed form to match `TYPED`. Every year is at least
        // 2000, so the one remaining item passes the filter.
        Map rest = map(call(client, "scan", "{\"TableName\": \"" + table + "\", \"ExclusiveStartKey\": {\"artist\": {\"S\": \"" + map(scanPage.get("LastEvaluatedKey")).get("artist")
                + "\"}, \"song\": {\"S\": \"" + map(scanPage.get("LastEvaluatedKey")).get("song") + "\"}}, \"FilterExpression\": \"#y >= :y\","
                + "\"ExpressionAttributeNames\": {\"#y\": \"year\"}, \"ExpressionAttributeValues\": {\":y\": {\"N\": \"2000\"}}}", TYPED));
        assertEquals(1, rest.get("Count"));
    }

    @Test
    void batchesWriteAndReadPerTable() throws Throwable {
        String first = musicTable("items_batch_a");
        String second = musicTable("items_batch_b");
        // One batch can write to two tables. Each table's list holds its own requests.
        call(client, "batchWriteItem", "{\"RequestItems\": {\"" + first + "\": [{\"PutRequest\": {\"Item\": {\"artist\": \"Ann\", \"song\": \"One\"}}},"
                + "{\"PutRequest\": {\"Item\": {\"artist\": \"Ann\", \"song\": \"Two\"}}}], \"" + second + "\": [{\"PutRequest\": {\"Item\": {\"artist\": \"Bob\", \"song\": \"Three\"}}}]}}");
        // The second batch mixes a delete of Ann/Two with a typed put of Cy/Four in the same
        // table.
        call(client, "batchWriteItem", "{\"RequestItems\": {\"" + first + "\": [{\"DeleteRequest\": {\"Key\": {\"artist\": {\"S\": \"Ann\"}, \"song\": {\"S\": \"Two\"}}}},"
                + "{\"PutRequest\": {\"Item\": {\"artist\": {\"S\": \"Cy\"}, \"song\": {\"S\": \"Four\"}}}}]}}", TYPED);

        // Of the three keys asked for in the first table, Ann/Two was deleted, so two items come
        // back. The second table's projection trims its item to `song`.
        Map responses = map(map(call(client, "batchGetItem", "{\"RequestItems\": {"
                + "\"" + first + "\": {\"Keys\": [{\"artist\": \"Ann\", \"song\": \"One\"}, {\"artist\": \"Ann\", \"song\": \"Two\"}, {\"artist\": \"Cy\", \"song\": \"Four\"}]},"
                + "\"" + second + "\": {\"Keys\": [{\"artist\": \"Bob\", \"song\": \"Three\"}], \"ProjectionExpression\": \"song\"}}}", CUSTOM)).get("Responses"));
        assertEquals(2, ((List) responses.get(first)).size());
        assertEquals(List.of(Map.of("song", "Three")), responses.get(second));
        Map typed = map(map(call(client, "batchGetItem", "{\"RequestItems\": {\"" + second + "\": {\"Keys\": [{\"artist\": {\"S\": \"Bob\"}, \"song\": {\"S\": \"Three\"}}]}}}",
                "{\"hasType\": true}")).get("Responses"));
        assertEquals("Bob", map(map(((List) typed.get(second)).get(0)).get("artist")).get("S"));

        // Unprocessed requests come back in the input's shape, so they can be sent again.
        BatchWriteItemResponse unprocessed = BatchWriteItemResponse.builder().unprocessedItems(Map.of(second, List.of(WriteRequest.builder()
                .putRequest(put -> put.item(Map.of("artist", AttributeValue.fromS("Dee"), "song", AttributeValue.fromS("Five")))).build()))).build();
        // Builds the raw result map from an SDK response that holds one unprocessed put.
        // `customizeBatchWriteItem` then rewrites `UnprocessedItems` in that map into the same
        // shape a `batchWriteItem` request takes.
        Map raw = CFHandleCaseSensitiveReturn.contructReturn(unprocessed);
        CFDynamoDbCustomizeResponse.customizeBatchWriteItem(unprocessed, raw, new Struct());
        // The request struct is passed to `invoke` under key `"1"`. Its `RequestItems` is the
        // `UnprocessedItems` value unchanged. The `getItem` that follows shows the resent put of
        // Dee/Five was stored.
        Struct resend = new Struct();
        resend.put("1", DynamoDBStandIn.struct("{}"));
        map(resend.get("1")).put("RequestItems", raw.get("UnprocessedItems"));
        client.invoke("batchWriteItem", resend, null);
        assertEquals("Five", map(map(call(client, "getItem", "{\"TableName\": \"" + second + "\", \"Key\": {\"artist\": \"Dee\", \"song\": \"Five\"}}",
                CUSTOM)).get("Item")).get("song"));
    }

    @Test
    void resultsAreHostStructsCaseInsensitiveUnlessAsked() throws Throwable {
        // By default results are host `Struct`s that ignore key case. Lists are host `Array`s, the
        // HTTP status appears as `HttpResponse`, and `SdkHttpResponse` is left out.
        Map plain = map(call(client, "listTables", "{}"));
        assertInstanceOf(Struct.class, plain);
        assertFalse(plain instanceof CaseSensitiveStruct);
        assertInstanceOf(Array.class, plain.get("tablenames"));
        assertEquals("OK", map(plain.get("HttpResponse")).get("StatusText"));
        assertFalse(plain.containsKey("SdkHttpResponse"));
        // `caseSensitiveReturn` gives a `CaseSensitiveStruct` holding Java lists. A key in the
        // wrong case then finds nothing.
        Map sensitive = map(call(client, "listTables", "{}", "{\"caseSensitiveReturn\": true}"));
        assertInstanceOf(CaseSensitiveStruct.class, sensitive);
        assertInstanceOf(List.class, sensitive.get("TableNames"));
        assertNull(sensitive.get("tablenames"));

        // Another request's options, set on its own thread, leave this one's return type alone.
        CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(Map.of("caseSensitiveReturn", true));
        // The other thread sets empty options. `join` makes sure that has happened before the
        // check, so the check shows the setting is kept per thread.
        Thread other = new Thread(() -> CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(Map.of()));
        other.start();
        other.join();
        assertInstanceOf(CaseSensitiveStruct.class, CFHandleCaseSensitiveReturn.getReturnObject());
        // Resets this thread's setting so later tests run on it get the default case-insensitive
        // structs again.
        CFHandleCaseSensitiveReturn.setCaseSensitiveReturnType(Map.of());
    }

    @Test
    void valuesConvertToAndFromDynamoDBTypes() throws Exception {
        // Untyped conversion picks the type from the contents. All strings become SS and all
        // numbers NS (2.5 as `"2.5"`). A mix becomes L, byte arrays become BS, and an empty list
        // becomes L. `""` becomes `[empty string]`, null becomes NUL, and a map becomes M.
        assertEquals(List.of("a", "b"), CFDynamoDbUtils.convertToAWSDataType(null, List.of("a", "b")).ss());
        assertEquals(List.of("1", "2.5"), CFDynamoDbUtils.convertToAWSDataType(null, List.of(1, 2.5)).ns());
        assertEquals(2, CFDynamoDbUtils.convertToAWSDataType(null, Arrays.asList("a", 1)).l().size());
        assertEquals(2, CFDynamoDbUtils.convertToAWSDataType(null, List.of(new byte[] {1}, new byte[] {2})).bs().size());
        assertTrue(CFDynamoDbUtils.convertToAWSDataType(null, List.of()).hasL());
        assertEquals("[empty string]", CFDynamoDbUtils.convertToAWSDataType(null, "").s());
        assertTrue(CFDynamoDbUtils.convertToAWSDataType(null, null).nul());
        assertEquals("1", CFDynamoDbUtils.convertToAWSDataType(null, Map.of("n", 1)).m().get("n").n());

        // Typed conversion matches the type code in any case. An L value takes typed maps as
        // elements. An unknown code falls back to S with the value's text, and a null code is
        // rejected with `FieldValidationFailedException`.
        assertEquals(List.of("x"), CFDynamoDbUtils.convertToAttributeValue("ss", List.of("x")).ss());
        assertEquals("5", CFDynamoDbUtils.convertToAttributeValue("N", 5).n());
        assertEquals("x", CFDynamoDbUtils.convertToAttributeValue("L", List.of(Map.of("S", "x"), Map.of())).l().get(0).s());
        assertEquals("7", CFDynamoDbUtils.convertToAttributeValue("unknown", 7).s());
        assertThrows(FieldValidationFailedException.class, () -> CFDynamoDbUtils.convertToAttributeValue(null, 1));

        // Reading back, `binaryFormat` yields the raw bytes. Without it the same binary attribute
        // comes back as a String.
        Map binary = DynamoDBStandIn.struct("{\"binaryFormat\": true}");
        AttributeValue bytes = AttributeValue.builder().b(SdkBytes.fromUtf8String("hi")).build();
        assertArrayEquals("hi".getBytes(), (byte[]) CFDynamoDbCustomizeResponse.attributeIterator(bytes, binary));
        assertEquals("aGk=", CFDynamoDbCustomizeResponse.attributeIterator(bytes, Map.of()));
        // Number sets come back as BigDecimals built from the stored text, so 0.1 stays exact.
        assertEquals(List.of(new BigDecimal("0.1")), CFDynamoDbCustomizeResponse.attributeIterator(AttributeValue.builder().ns("0.1").build(), Map.of()));
        // An empty map stays a struct and an empty list an array.
        Object emptyMap = CFDynamoDbCustomizeResponse.attributeIterator(AttributeValue.builder().m(Map.of()).build(), Map.of());
        assertInstanceOf(Struct.class, emptyMap);
        assertTrue(((Map) emptyMap).isEmpty());
        assertEquals(List.of(), CFDynamoDbCustomizeResponse.attributeIterator(AttributeValue.builder().l(List.of()).build(), Map.of()));
    }
}
