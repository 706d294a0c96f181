/*
 * Checks that failures from DynamoDB calls reach callers as the module's CFDynamoDb exceptions
 * with their details filled in, and that bad input is refused before a request is sent. One table
 * is created once for the whole class. The second test builds each SDK exception type by
 * reflection and hands it straight to CFDynamoDBExceptionHandler, with no request involved.
 */
package coldfusion.cloud.aws.dynamodb;

import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDBExceptionHandler;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbResourceInUseException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbResourceNotFoundException;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbValidationFailedException;
import coldfusion.cloud.validator.FieldValidationFailedException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.awscore.exception.AwsErrorDetails;
import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

/** DynamoDB errors become the module's exceptions, and bad input is refused before any request. */
class ErrorMappingTest {

    /**
     * Created once in createTable; creating it a second time is how the ResourceInUse case is
     * produced.
     */
    private static final String TABLE = "{\"TableName\": \"errors_table\", \"KeySchema\": [{\"AttributeName\": \"id\", \"KeyType\": \"HASH\"}],"
            + "\"AttributeDefinitions\": [{\"AttributeName\": \"id\", \"AttributeType\": \"S\"}], \"BillingMode\": \"PAY_PER_REQUEST\"}";
    private static CFDynamoDBClientImpl client;

    @BeforeAll
    static void createTable() throws Throwable {
        // The client and the table are shared by all tests of the class.
        client = DynamoDBStandIn.client();
        call(client, "createTable", TABLE);
    }

    @Test
    void serviceErrorsFromCallsMapToTheModulesExceptions() {
        // Reading a table that was never created gives ResourceNotFound. The module replaces the
        // message with its own text, keeps the service's text in ExceptionMessage and puts the
        // calling method in ExceptionCause.
        CFDynamoDbResourceNotFoundException missing = assertThrows(CFDynamoDbResourceNotFoundException.class,
                () -> call(client, "getItem", "{\"TableName\": \"errors_missing\", \"Key\": {\"id\": \"a\"}}"));
        assertEquals("The table or index does not exist, or is not active yet.", missing.getMessage());
        Map details = missing.getExceptionDetails();
        assertEquals("ResourceNotFoundException", details.get("ExceptionCode"));
        assertEquals("DynamoDb", details.get("ServiceName"));
        assertTrue(((String) details.get("ExceptionMessage")).startsWith("Requested resource not found"));
        assertTrue(((String) details.get("ExceptionCause")).contains("getItem"));
        // The HTTP status of the failed response is exposed too, 400 for this error.
        assertEquals(400, missing.getHttpResponse().get("StatusCode"));

        // A second createTable with the same name is refused as in use.
        assertThrows(CFDynamoDbResourceInUseException.class, () -> call(client, "createTable", TABLE));
        // A malformed projection and an unknown index both surface as plain CFDynamoDbException,
        // with messages that explain the fault in the query.
        CFDynamoDbException projection = assertThrows(CFDynamoDbException.class, () -> call(client, "getItem",
                "{\"TableName\": \"errors_table\", \"Key\": {\"id\": \"a\"}, \"ProjectionExpression\": \"a,,b\"}"));
        assertTrue(projection.getMessage().startsWith("Invalid ProjectionExpression given in the query"));
        CFDynamoDbException index = assertThrows(CFDynamoDbException.class, () -> call(client, "scan", "{\"TableName\": \"errors_table\", \"IndexName\": \"none\"}"));
        assertTrue(index.getMessage().startsWith("The table has no index of the IndexName given in the query"));
    }

    @Test
    void everyDynamoDBErrorTypeMapsToItsOwnException() throws Exception {
        // Each name is an SDK exception class without its Exception suffix. With the CFDynamoDb
        // prefix added, it is also the expected mapped class: ConditionalCheckFailed maps to
        // CFDynamoDbConditionalCheckFailedException.
        for (String type : List.of("BackupInUse", "BackupNotFound", "ConditionalCheckFailed", "ContinuousBackupsUnavailable", "GlobalTableAlreadyExists",
                "GlobalTableNotFound", "IdempotentParameterMismatch", "IndexNotFound", "InternalServerError", "InvalidRestoreTime",
                "ItemCollectionSizeLimitExceeded", "LimitExceeded", "PointInTimeRecoveryUnavailable", "ProvisionedThroughputExceeded", "ReplicaAlreadyExists",
                "ReplicaNotFound", "RequestLimitExceeded", "ResourceInUse", "ResourceNotFound", "TableAlreadyExists", "TableInUse", "TableNotFound",
                "TransactionCanceled", "TransactionConflict", "TransactionInProgress")) {
            // Every one of these SDK classes offers a static builder() returning a
            // DynamoDbException.Builder, so each is built the same way with an error code, a
            // message and a service name.
            DynamoDbException.Builder builder = (DynamoDbException.Builder) Class.forName("software.amazon.awssdk.services.dynamodb.model." + type + "Exception")
                    .getMethod("builder").invoke(null);
            DynamoDbException error = (DynamoDbException) builder.awsErrorDetails(AwsErrorDetails.builder().errorCode(type + "Exception")
                    .errorMessage("service says " + type).serviceName("DynamoDb").build()).build();
            // A stack trace from this method is attached, as a thrown exception would carry one.
            error.setStackTrace(new Throwable().getStackTrace());
            CFDynamoDbException mapped = CFDynamoDBExceptionHandler.handleExceptions(error, "someApi");
            assertEquals("CFDynamoDb" + type + "Exception", mapped.getClass().getSimpleName());
            assertEquals("service says " + type, mapped.getExceptionDetails().get("ExceptionMessage"));
            // The message must not begin with "Exception." and must equal
            // DetailedExceptionMessage; the type is passed so that a failure names it.
            assertTrue(!mapped.getMessage().startsWith("Exception.") && mapped.getMessage().equals(mapped.getExceptionDetails().get("DetailedExceptionMessage")), type);
        }
    }

    @Test
    void badInputIsRefusedBeforeAnyRequest() {
        // Both unknown keys are named together in one message.
        FieldValidationFailedException unknown = assertThrows(FieldValidationFailedException.class,
                () -> call(client, "getItem", "{\"TableName\": \"errors_table\", \"Key\": {\"id\": \"a\"}, \"Colour\": 1, \"Size\": 2}"));
        assertEquals("Unknown Fields : Colour, Size", unknown.getMessage());
        // A missing TableName is reported with the quoted text "NULL" as its value and with
        // ExceptionCode ValidationFailedException.
        CFDynamoDbValidationFailedException required = assertThrows(CFDynamoDbValidationFailedException.class,
                () -> call(client, "putItem", "{\"Item\": {\"id\": \"a\"}}"));
        assertEquals("Validation failed for key :TableName. Invalid value \"NULL\" encountered for key : TableName.", required.getMessage());
        assertEquals("ValidationFailedException", required.getExceptionDetails().get("ExceptionCode"));
        // A Limit given as text fails the type check before the scan is sent.
        assertThrows(FieldValidationFailedException.class, () -> call(client, "scan", "{\"TableName\": \"errors_table\", \"Limit\": \"many\"}"));
    }
}
