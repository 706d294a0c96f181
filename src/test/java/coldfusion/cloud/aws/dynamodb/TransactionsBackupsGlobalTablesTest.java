package coldfusion.cloud.aws.dynamodb;

import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbBackupNotFoundException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbGlobalTableAlreadyExistsException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbGlobalTableNotFoundException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbInvalidRestoreTimeException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbPointInTimeRecoveryUnavailableException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbReplicaAlreadyExistsException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbReplicaNotFoundException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbResourceNotFoundException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbTransactionCanceledException;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Through the client as a host script calls it (invoke by name, JSON arguments), against
 * the DynamoDB stand-in: transactions, backups, point-in-time recovery, global tables, time to
 * live, tags and service information, each with one mistake that must give the module's error.
 */
class TransactionsBackupsGlobalTablesTest {

    /**
     * Shared by every test and set once before any of them runs; each test isolates itself by
     * table name rather than by client.
     */
    private static CFDynamoDBClientImpl client;

    @BeforeAll
    static void startStandIn() throws Exception {
        client = DynamoDBStandIn.client();
    }

    // ---- transactions ----

    @Test
    void transactGetItemsReadsTwoItemsPlainAndTyped() throws Throwable {
        // A fresh table holding alice 100, bob 50 and carol 10.
        String table = accountsTable();

        // Plain arguments without customResponse: the keys are untyped, but the response comes
        // back typed, so alice's balance is read as the string "100" under "N".
        Map plain = map(call(client, "transactGetItems", "{\"TransactItems\": ["
                + "{\"Get\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"alice\"}}},"
                + "{\"Get\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"bob\"}}}]}"));
        List responses = list(plain.get("Responses"));
        assertEquals(2, responses.size());
        // Responses keep the order of TransactItems, so index 0 is alice and index 1 is bob.
        assertEquals("100", map(map(map(responses.get(0)).get("Item")).get("balance")).get("N"));
        assertEquals("bob", map(map(map(responses.get(1)).get("Item")).get("id")).get("S"));

        // Typed arguments because of hasType, and plain results because of customResponse, so
        // balance comes back as a Number rather than an "N" string.
        Map typed = map(call(client, "transactGetItems", "{\"TransactItems\": ["
                        + "{\"Get\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": {\"S\": \"alice\"}}}},"
                        + "{\"Get\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": {\"S\": \"bob\"}}, \"ProjectionExpression\": \"balance\"}}]}",
                "{\"hasType\": true, \"customResponse\": true}"));
        List items = list(typed.get("Responses"));
        assertEquals(2, items.size());
        assertEquals("alice", map(items.get(0)).get("id"));
        assertEquals(100, number(map(items.get(0)).get("balance")));
        // The ProjectionExpression on the second Get leaves bob's item with balance only, without
        // id; numbers() turns it into Integer so the Number subtype does not matter for the
        // comparison.
        assertEquals(Map.of("balance", 50), numbers(map(items.get(1))));
    }

    @Test
    void transactWriteItemsAppliesPutUpdateDeleteAndConditionCheckTogether() throws Throwable {
        String table = accountsTable();

        // Four actions in one transaction: put dave only if his id is absent, take 30 from alice
        // only if she has at least 30, delete carol only if she exists, and check that bob exists
        // without writing him; %-prefixed names are resolved through ExpressionAttributeNames.
        call(client, "transactWriteItems", "{\"TransactItems\": ["
                + "{\"Put\": {\"TableName\": \"" + table + "\", \"Item\": {\"id\": \"dave\", \"balance\": 5, \"address\": {\"city\": \"Oslo\"}},"
                + "  \"ConditionExpression\": \"attribute_not_exists(%i)\", \"ExpressionAttributeNames\": {\"%i\": \"id\"}}},"
                + "{\"Update\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"alice\"}, \"UpdateExpression\": \"SET %b = %b - :amt\","
                + "  \"ConditionExpression\": \"%b >= :amt\", \"ExpressionAttributeNames\": {\"%b\": \"balance\"}, \"ExpressionAttributeValues\": {\":amt\": 30}}},"
                + "{\"Delete\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"carol\"}, \"ConditionExpression\": \"attribute_exists(%i)\","
                + "  \"ExpressionAttributeNames\": {\"%i\": \"id\"}}},"
                + "{\"ConditionCheck\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"bob\"}, \"ConditionExpression\": \"attribute_exists(id)\"}}]}");

        Map<String, Map> items = items(table);
        // Carol is deleted and dave added, so three ids remain; alice is 100 - 30 = 70, and bob
        // stays at 50 because a ConditionCheck writes nothing.
        assertEquals(Set.of("alice", "bob", "dave"), items.keySet());
        assertEquals(70, number(items.get("alice").get("balance")));
        assertEquals(50, number(items.get("bob").get("balance")));
        // The nested address attribute comes back as a map, so a Put keeps a map value intact.
        assertEquals("Oslo", map(items.get("dave").get("address")).get("city"));
    }

    /** The rule transactions rest on: a failed condition cancels every write of the transaction. */
    @Test
    void aFailedConditionCancelsTheWholeTransactionAndChangesNoItem() throws Throwable {
        String table = accountsTable();
        // Snapshot taken before the call, compared after it to prove that nothing was written.
        Map<String, Map> before = items(table);

        // Only the last action fails, because alice's 100 is not greater than 1000; the put of
        // erin, the update of bob and the delete of carol would each succeed alone, yet none may
        // take effect. ALL_OLD asks for the failing item to be returned in the error details.
        CFDynamoDbTransactionCanceledException cancelled = assertThrows(CFDynamoDbTransactionCanceledException.class,
                () -> call(client, "transactWriteItems", "{\"TransactItems\": ["
                                + "{\"Put\": {\"TableName\": \"" + table + "\", \"Item\": {\"id\": {\"S\": \"erin\"}, \"balance\": {\"N\": \"1\"}},"
                                + "  \"ConditionExpression\": \"attribute_not_exists(%i)\", \"ExpressionAttributeNames\": {\"%i\": \"id\"}}},"
                                + "{\"Update\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": {\"S\": \"bob\"}}, \"UpdateExpression\": \"SET balance = :z\","
                                + "  \"ExpressionAttributeValues\": {\":z\": {\"N\": \"0\"}}}},"
                                + "{\"Delete\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": {\"S\": \"carol\"}}, \"ConditionExpression\": \"attribute_exists(%i)\","
                                + "  \"ExpressionAttributeNames\": {\"%i\": \"id\"}}},"
                                + "{\"ConditionCheck\": {\"TableName\": \"" + table + "\", \"Key\": {\"id\": {\"S\": \"alice\"}},"
                                + "  \"ConditionExpression\": \"balance > :min\", \"ExpressionAttributeValues\": {\":min\": {\"N\": \"1000\"}},"
                                + "  \"ReturnValuesOnConditionCheckFailure\": \"ALL_OLD\"}}]}",
                        "{\"hasType\": true, \"customResponse\": true}"));

        // The table is unchanged: erin is absent, bob keeps 50 and carol is still there.
        assertEquals(before, items(table));
        Map details = cancelled.getExceptionDetails();
        assertEquals("TransactionCanceledException", details.get("ExceptionCode"));
        // A single message is reported here, for the one failed check.
        assertEquals(List.of("The conditional request failed"), details.get("CancellationReasons"));
        List unprocessed = list(details.get("UnprocessedItems"));
        assertEquals(1, unprocessed.size());
        assertEquals("ConditionalCheckFailed", map(unprocessed.get(0)).get("Code"));
        // The returned item is the one behind the failed ConditionCheck, and it is in plain form
        // because of customResponse.
        assertEquals("alice", map(map(unprocessed.get(0)).get("Item")).get("id"));
    }

    // ---- backups ----

    @Test
    void backupIsCreatedDescribedListedRestoredAndDeleted() throws Throwable {
        String table = accountsTable();
        // The contents at backup time are kept so they can be compared with the restored table
        // after later writes.
        Map<String, Map> atBackup = items(table);

        // The backup is AVAILABLE in the create response itself, so the test reads its ARN without
        // waiting.
        Map created = map(call(client, "createBackup", "{\"TableName\": \"" + table + "\", \"BackupName\": \"nightly\"}"));
        String arn = (String) map(created.get("BackupDetails")).get("BackupArn");
        assertEquals("AVAILABLE", map(created.get("BackupDetails")).get("BackupStatus"));

        Map described = map(map(call(client, "describeBackup", "{\"BackupArn\": \"" + arn + "\"}")).get("BackupDescription"));
        assertEquals("nightly", map(described.get("BackupDetails")).get("BackupName"));
        assertEquals(table, map(described.get("SourceTableDetails")).get("TableName"));
        // Three items, alice, bob and carol, were in the table when the backup was taken.
        assertEquals(3, number(map(described.get("SourceTableDetails")).get("ItemCount")));

        // The table is new, so exactly one backup can be listed for it.
        List summaries = list(map(call(client, "listBackups", "{\"TableName\": \"" + table + "\"}")).get("BackupSummaries"));
        assertEquals(1, summaries.size());
        assertEquals(arn, map(summaries.get(0)).get("BackupArn"));

        // Restore contents: the new table holds the items as they were at the backup, not later ones.
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"id\": \"late\", \"balance\": 1}}");
        // Together with the put just above, this changes the source after the backup (adds late,
        // removes bob); the restored table must show neither change.
        call(client, "deleteItem", "{\"TableName\": \"" + table + "\", \"Key\": {\"id\": \"bob\"}}");
        String restored = table + "Restored";
        // The restore goes into a new table name; the response links it back to the backup through
        // RestoreSummary.
        Map restore = map(call(client, "restoreTableFromBackup", "{\"BackupArn\": \"" + arn + "\", \"TargetTableName\": \"" + restored + "\"}"));
        assertEquals(arn, map(map(restore.get("TableDescription")).get("RestoreSummary")).get("SourceBackupArn"));
        // The restored table holds alice, bob and carol as at the backup, without late.
        assertEquals(atBackup, items(restored));

        // Deleting reports DELETED; afterwards the listing is empty and describing the same ARN
        // fails with the module's not-found error and its message.
        Map deleted = map(call(client, "deleteBackup", "{\"BackupArn\": \"" + arn + "\"}"));
        assertEquals("DELETED", map(map(deleted.get("BackupDescription")).get("BackupDetails")).get("BackupStatus"));
        assertTrue(list(map(call(client, "listBackups", "{\"TableName\": \"" + table + "\"}")).get("BackupSummaries")).isEmpty());
        CFDynamoDbBackupNotFoundException missing = assertThrows(CFDynamoDbBackupNotFoundException.class,
                () -> call(client, "describeBackup", "{\"BackupArn\": \"" + arn + "\"}"));
        assertEquals("The backup does not exist.", missing.getMessage());
    }

    // ---- continuous backups ----

    @Test
    void pointInTimeRecoveryIsSwitchedOnAndTheTableRestoredToLatestAndToAGivenTime() throws Throwable {
        String table = accountsTable();
        Map<String, Map> contents = items(table);

        // Restoring while point-in-time recovery is still off is refused, and the status reads
        // DISABLED.
        assertThrows(CFDynamoDbPointInTimeRecoveryUnavailableException.class, () -> call(client, "restoreTableToPointInTime",
                "{\"SourceTableName\": \"" + table + "\", \"TargetTableName\": \"" + table + "Off\", \"UseLatestRestorableTime\": true}"));
        assertEquals("DISABLED", recoveryStatus(call(client, "describeContinuousBackups", "{\"TableName\": \"" + table + "\"}")));

        // The update response itself already reports ENABLED, and a later describe agrees.
        Map updated = map(call(client, "updateContinuousBackups",
                "{\"TableName\": \"" + table + "\", \"PointInTimeRecoverySpecification\": {\"PointInTimeRecoveryEnabled\": true}}"));
        assertEquals("ENABLED", recoveryStatus(updated));
        assertEquals("ENABLED", recoveryStatus(call(client, "describeContinuousBackups", "{\"TableName\": \"" + table + "\"}")));

        // No writes happened since enabling, so restoring to the latest restorable time gives the
        // same items.
        call(client, "restoreTableToPointInTime",
                "{\"SourceTableName\": \"" + table + "\", \"TargetTableName\": \"" + table + "Latest\", \"UseLatestRestorableTime\": true}");
        assertEquals(contents, items(table + "Latest"));

        // Sleeping 20 ms and then going back 10 ms puts the restore time after the steps above and
        // before this call.
        Thread.sleep(20);
        String when = Instant.now().minusMillis(10).toString();
        Map restored = map(call(client, "restoreTableToPointInTime",
                "{\"SourceTableName\": \"" + table + "\", \"TargetTableName\": \"" + table + "At\", \"RestoreDateTime\": \"" + when + "\"}"));
        // A restore to a given time records that time in the RestoreSummary.
        assertNotNull(map(map(restored.get("TableDescription")).get("RestoreSummary")).get("RestoreDateTime"));
        assertEquals(contents, items(table + "At"));

        // A time long before recovery was enabled is refused with the invalid restore time error.
        assertThrows(CFDynamoDbInvalidRestoreTimeException.class, () -> call(client, "restoreTableToPointInTime",
                "{\"SourceTableName\": \"" + table + "\", \"TargetTableName\": \"" + table + "Old\", \"RestoreDateTime\": \"2000-01-01T00:00:00Z\"}"));
    }

    // ---- global tables ----

    @Test
    void globalTableIsCreatedListedDescribedAndItsReplicasAndSettingsChanged() throws Throwable {
        String table = accountsTable();

        // The global table takes the name of the fresh table and starts with two replica regions.
        Map created = map(map(call(client, "createGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicationGroup\": [{\"RegionName\": \"us-east-1\"}, {\"RegionName\": \"eu-west-1\"}]}"))
                .get("GlobalTableDescription"));
        assertEquals(Set.of("us-east-1", "eu-west-1"), regions(created.get("ReplicationGroup")));
        // A second create under the same name is refused, even with a different replication group.
        assertThrows(CFDynamoDbGlobalTableAlreadyExistsException.class, () -> call(client, "createGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicationGroup\": [{\"RegionName\": \"us-east-1\"}]}"));

        Map listed = globalTable(list(map(call(client, "listGlobalTables", "{}")).get("GlobalTables")), table);
        assertEquals(Set.of("us-east-1", "eu-west-1"), regions(listed.get("ReplicationGroup")));
        Map described = map(map(call(client, "describeGlobalTable", "{\"GlobalTableName\": \"" + table + "\"}")).get("GlobalTableDescription"));
        assertEquals("ACTIVE", described.get("GlobalTableStatus"));
        // An unknown name fails with the global table not-found error.
        assertThrows(CFDynamoDbGlobalTableNotFoundException.class,
                () -> call(client, "describeGlobalTable", "{\"GlobalTableName\": \"" + table + "Missing\"}"));

        // Replica changes: one added, one removed, and each change is refused when it cannot apply.
        Map added = map(map(call(client, "updateGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicaUpdates\": [{\"Create\": {\"RegionName\": \"ap-south-1\"}}]}")).get("GlobalTableDescription"));
        assertEquals(Set.of("us-east-1", "eu-west-1", "ap-south-1"), regions(added.get("ReplicationGroup")));
        Map removed = map(map(call(client, "updateGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicaUpdates\": [{\"Delete\": {\"RegionName\": \"eu-west-1\"}}]}")).get("GlobalTableDescription"));
        assertEquals(Set.of("us-east-1", "ap-south-1"), regions(removed.get("ReplicationGroup")));
        // us-east-1 is already a replica, so adding it fails; eu-west-1 was removed just above, so
        // removing it again fails.
        assertThrows(CFDynamoDbReplicaAlreadyExistsException.class, () -> call(client, "updateGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicaUpdates\": [{\"Create\": {\"RegionName\": \"us-east-1\"}}]}"));
        assertThrows(CFDynamoDbReplicaNotFoundException.class, () -> call(client, "updateGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\", \"ReplicaUpdates\": [{\"Delete\": {\"RegionName\": \"eu-west-1\"}}]}"));
        // Neither refused update changed the group: us-east-1 and ap-south-1 remain.
        assertEquals(Set.of("us-east-1", "ap-south-1"), regions(map(map(call(client, "describeGlobalTable",
                "{\"GlobalTableName\": \"" + table + "\"}")).get("GlobalTableDescription")).get("ReplicationGroup")));

        // There is one settings entry per replica region, so regions() works on ReplicaSettings as
        // it does on ReplicationGroup.
        Map settings = map(call(client, "describeGlobalTableSettings", "{\"GlobalTableName\": \"" + table + "\"}"));
        assertEquals(Set.of("us-east-1", "ap-south-1"), regions(settings.get("ReplicaSettings")));
        // The write capacity of 12 applies to every replica, while the read capacity of 7 applies
        // to ap-south-1 only.
        Map changed = map(call(client, "updateGlobalTableSettings", "{\"GlobalTableName\": \"" + table + "\","
                + " \"GlobalTableProvisionedWriteCapacityUnits\": 12,"
                + " \"ReplicaSettingsUpdate\": [{\"RegionName\": \"ap-south-1\", \"ReplicaProvisionedReadCapacityUnits\": 7}]}"));
        for (Object replica : list(changed.get("ReplicaSettings"))) {
            Map settingsOf = map(replica);
            assertEquals(12, number(settingsOf.get("ReplicaProvisionedWriteCapacityUnits")));
            // Every replica gets write 12; the read capacity is 7 for ap-south-1 and 5 for the
            // others, matching the ReadCapacityUnits given in accountsTable.
            assertEquals("ap-south-1".equals(settingsOf.get("RegionName")) ? 7 : 5, number(settingsOf.get("ReplicaProvisionedReadCapacityUnits")));
        }
    }

    // ---- time to live, tags, service information ----

    @Test
    void timeToLiveIsSetAndDescribed() throws Throwable {
        String table = accountsTable();
        // The update response echoes the specification, and a later describe reports the attribute
        // with status ENABLED.
        Map updated = map(call(client, "updateTimeToLive",
                "{\"TableName\": \"" + table + "\", \"TimeToLiveSpecification\": {\"AttributeName\": \"expiresAt\", \"Enabled\": true}}"));
        assertEquals("expiresAt", map(updated.get("TimeToLiveSpecification")).get("AttributeName"));
        Map described = map(map(call(client, "describeTimeToLive", "{\"TableName\": \"" + table + "\"}")).get("TimeToLiveDescription"));
        assertEquals("expiresAt", described.get("AttributeName"));
        assertEquals("ENABLED", described.get("TimeToLiveStatus"));
        // An unknown table fails with the resource not-found error.
        assertThrows(CFDynamoDbResourceNotFoundException.class,
                () -> call(client, "describeTimeToLive", "{\"TableName\": \"" + table + "Missing\"}"));
    }

    @Test
    void tagsAreAddedListedAndRemovedOnATablesArn() throws Throwable {
        String table = accountsTable();
        // Tags are addressed by the table's ARN, which is taken from describeTable.
        String arn = (String) map(map(call(client, "describeTable", "{\"TableName\": \"" + table + "\"}")).get("Table")).get("TableArn");

        call(client, "tagResource", "{\"ResourceArn\": \"" + arn + "\", \"Tags\": [{\"Key\": \"team\", \"Value\": \"payments\"}, {\"Key\": \"env\", \"Value\": \"test\"}]}");
        // tags() turns the Key/Value list into a map; Map.equals compares entries, so the TreeMap
        // equals Map.of regardless of order.
        assertEquals(Map.of("team", "payments", "env", "test"), tags(arn));
        // Only env is removed; team must stay.
        call(client, "untagResource", "{\"ResourceArn\": \"" + arn + "\", \"TagKeys\": [\"env\"]}");
        assertEquals(Map.of("team", "payments"), tags(arn));
        // Appending "Missing" makes the ARN unknown, so listing its tags fails with not found.
        assertThrows(CFDynamoDbResourceNotFoundException.class,
                () -> call(client, "listTagsOfResource", "{\"ResourceArn\": \"" + arn + "Missing\"}"));
    }

    @Test
    void limitsAndEndpointsAreDescribed() throws Throwable {
        // Only positive limits are checked; the exact numbers are not fixed by the test.
        Map limits = map(call(client, "describeLimits", "{}"));
        assertTrue(number(limits.get("AccountMaxReadCapacityUnits")) > 0);
        assertTrue(number(limits.get("TableMaxWriteCapacityUnits")) > 0);
        List endpoints = list(map(call(client, "describeEndpoints", "{}")).get("Endpoints"));
        assertEquals(1, endpoints.size());
        assertTrue(((String) map(endpoints.get(0)).get("Address")).startsWith("127.0.0.1:"));
    }

    // ---- helpers ----

    /** A new table with three accounts: alice 100, bob 50, carol 10. */
    private static String accountsTable() throws Throwable {
        String table = "tx_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // The table has a single string hash key id and 5 read and 5 write units; the 5 read units
        // come back in the global table settings test.
        call(client, "createTable", "{\"TableName\": \"" + table + "\", \"KeySchema\": [{\"AttributeName\": \"id\", \"KeyType\": \"HASH\"}],"
                + " \"AttributeDefinitions\": [{\"AttributeName\": \"id\", \"AttributeType\": \"S\"}],"
                + " \"ProvisionedThroughput\": {\"ReadCapacityUnits\": 5, \"WriteCapacityUnits\": 5}}");
        // The items are written as plain values, so balance is stored as a number.
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"id\": \"alice\", \"balance\": 100}}");
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"id\": \"bob\", \"balance\": 50}}");
        call(client, "putItem", "{\"TableName\": \"" + table + "\", \"Item\": {\"id\": \"carol\", \"balance\": 10}}");
        return table;
    }

    /** The table's items by id, as the custom response gives them. */
    private static Map<String, Map> items(String table) throws Throwable {
        // Items are keyed by their id, so two snapshots compare as maps whatever order the scan
        // returns.
        Map<String, Map> byId = new TreeMap<>();
        // The scan uses customResponse, so the attribute values come back plain rather than typed.
        for (Object item : list(map(call(client, "scan", "{\"TableName\": \"" + table + "\"}", "{\"customResponse\": true}")).get("Items"))) {
            Map values = new TreeMap<>();
            // Numbers are turned into int, so two snapshots compare equal even if the Number
            // subtype differs between calls; other values, such as nested maps, are kept as they
            // are.
            map(item).forEach((name, value) -> values.put(String.valueOf(name), value instanceof Number ? number(value) : value));
            // Every item must carry a string id; the key schema from accountsTable ensures that.
            byId.put((String) map(item).get("id"), values);
        }
        return byId;
    }

    /**
     * Builds a Key-to-Value map from the tag list of the given ARN; a repeated key would keep its
     * last value.
     */
    private static Map<String, String> tags(String arn) throws Throwable {
        Map<String, String> tags = new TreeMap<>();
        for (Object tag : list(map(call(client, "listTagsOfResource", "{\"ResourceArn\": \"" + arn + "\"}")).get("Tags"))) {
            tags.put((String) map(tag).get("Key"), (String) map(tag).get("Value"));
        }
        return tags;
    }

    /**
     * Follows ContinuousBackupsDescription, then PointInTimeRecoveryDescription, then the status;
     * it accepts both the update and the describe response, which share this shape.
     */
    private static String recoveryStatus(Object response) {
        return (String) map(map(map(response).get("ContinuousBackupsDescription")).get("PointInTimeRecoveryDescription")).get("PointInTimeRecoveryStatus");
    }

    /**
     * Collects RegionName from each element into a set, so the assertions ignore replica order.
     */
    private static Set<String> regions(Object replicas) {
        Set<String> names = new TreeSet<>();
        list(replicas).forEach(replica -> names.add((String) map(replica).get("RegionName")));
        return names;
    }

    /**
     * Returns the first global table with the given name and throws NoSuchElementException when
     * there is none.
     */
    private static Map globalTable(List globalTables, String name) {
        return (Map) globalTables.stream().filter(g -> name.equals(map(g).get("GlobalTableName"))).findFirst().orElseThrow();
    }

    /**
     * Every value must be a Number, since each one passes through number().
     */
    private static Map<String, Integer> numbers(Map values) {
        Map<String, Integer> result = new TreeMap<>();
        values.forEach((name, value) -> result.put(String.valueOf(name), number(value)));
        return result;
    }

    /**
     * intValue truncates, so 7.9 would give 7; the values checked here are whole numbers.
     */
    private static int number(Object value) {
        return ((Number) value).intValue();
    }

    private static Map map(Object value) {
        return (Map) value;
    }

    private static List list(Object value) {
        return (List) value;
    }
}
