/*
 * Tests how a DynamoDB client is built from a credential Struct and a config Struct through
 * DynamoDBService and its producer, and how methods are reached by name through invoke. Config
 * keys are read back from the built SDK client's override configuration. Clients are checked to be
 * reused for equal inputs, and proxy settings are checked by whether a request gets through. Bad
 * credentials or config must raise validation exceptions, and every two-parameter method of
 * CFDynamoDBClient must be reachable by name.
 */
package coldfusion.cloud.aws.dynamodb;

import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.call;
import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.credential;
import static coldfusion.cloud.aws.dynamodb.DynamoDBStandIn.struct;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbValidationFailedException;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.osgi.services.DynamoDBService;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.Struct;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.core.client.config.ClientOverrideConfiguration;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.core.retry.RetryPolicy;
import software.amazon.awssdk.core.retry.backoff.FullJitterBackoffStrategy;

/** A client from a credential and a config struct, and calls by name. */
class ClientSetupTest {

    /**
     * The service is constructed directly, without OSGi, which is enough to get a producer and
     * config objects.
     */
    private static final DynamoDBService service = new DynamoDBServiceImpl();

    @BeforeAll
    static void startStandIn() throws Exception {
        // The local server must be running, with the SDK endpoint property pointing at it, before
        // any client sends a request.
        DynamoDBStandIn.start();
    }

    private static CFDynamoDBClientImpl client(Struct credential, String config) throws Exception {
        CloudServiceProducer producer = service.getDynamoDBProducer();
        // Same path as the host: getDynamoDBConfig validates the config Struct and the credential
        // is wrapped in AWSCredential before the producer returns a handle.
        return (CFDynamoDBClientImpl) producer.getServiceHandle(new AWSCredential(credential), service.getDynamoDBConfig(struct(config)));
    }

    @Test
    void configKeysReachTheBuiltClient() throws Throwable {
        // Durations are given both as numbers of seconds and as ISO-8601 text such as "PT20S".
        // baseDelay 0.1 is read as seconds and checked below as 100 ms.
        CFDynamoDBClientImpl client = client(credential(), "{\"serviceName\": \"DYNAMODB\", \"alias\": \"full\","
                + "\"httpClientConfig\": {\"connectionTimeout\": 5, \"socketTimeout\": \"PT20S\", \"maxConnections\": 4},"
                + "\"clientOverrideConfig\": {\"apiCallTimeout\": 20, \"apiCallAttemptTimeout\": 10, \"headers\": {\"x-one\": \"a\", \"x-two\": [\"b\", \"c\"]},"
                + "  \"retryPolicy\": {\"numRetries\": 3, \"backoffStrategy\": {\"type\": \"fullJitter\", \"strategy\": {\"baseDelay\": 0.1, \"maxBackoffTime\": 2}},"
                + "    \"throttlingBackoffStrategy\": {\"type\": \"fixedDelay\", \"strategy\": {\"fixedDelay\": 1}},"
                + "    \"retryCondition\": {\"type\": \"or\", \"conditions\": [{\"type\": \"onStatusCode\", \"statusCodes\": [500, 503]},"
                + "      {\"type\": \"onErrorCode\", \"errorCodes\": [\"ThrottlingException\"]}, {\"type\": \"onException\", \"exceptions\": [\"java.io.IOException\"]}]}}}}");
        ClientOverrideConfiguration override = client.dynamoDbClient.serviceClientConfiguration().overrideConfiguration();
        assertEquals(Duration.ofSeconds(20), override.apiCallTimeout().get());
        assertEquals(Duration.ofSeconds(10), override.apiCallAttemptTimeout().get());
        // A header given as one string becomes a one-element list, because the SDK keeps each
        // header as a list of values.
        assertEquals(Map.of("x-one", List.of("a"), "x-two", List.of("b", "c")), override.headers());
        RetryPolicy retryPolicy = override.retryPolicy().get();
        assertEquals(3, retryPolicy.numRetries());
        assertEquals(Duration.ofMillis(100), ((FullJitterBackoffStrategy) retryPolicy.backoffStrategy()).toBuilder().baseDelay());
        // The retry condition is checked through its text, which must contain the 503 from the
        // onStatusCode entry.
        assertTrue(retryPolicy.retryCondition().toString().contains("503"));
        assertInstanceOf(List.class, ((Map) call(client, "listTables", "{\"Limit\": 1}")).get("TableNames"));

        // The same credential and config give the same client; another alias another one.
        assertSame(client, client(credential(), "{\"serviceName\": \"DYNAMODB\", \"alias\": \"full\"}"));
        assertNotSame(client, client(credential(), "{\"serviceName\": \"DYNAMODB\", \"alias\": \"other\"}"));
        // "Aa" and "BB" have the same hash code, yet name two configs.
        assertNotSame(client(credential(), "{\"serviceName\": \"DYNAMODB\", \"alias\": \"Aa\"}"),
                client(credential(), "{\"serviceName\": \"DYNAMODB\", \"alias\": \"BB\"}"));
    }

    @Test
    void proxyConfigurationReachesTheHttpClient() throws Throwable {
        // The proxy endpoint is port 1 on the loopback address. numRetries 0 means a request
        // through it fails on its first attempt.
        String proxy = "{\"serviceName\": \"DYNAMODB\", \"alias\": \"%s\", \"httpClientConfig\": {\"proxyConfiguration\": {\"endpoint\": \"http://127.0.0.1:1\"%s}},"
                + "\"clientOverrideConfig\": {\"retryPolicy\": {\"numRetries\": 0}}}";
        CFDynamoDBClientImpl throughProxy = client(credential(), String.format(proxy, "proxied", ""));
        // With the proxy in use the request cannot connect, so the SDK raises SdkClientException.
        assertThrows(SdkClientException.class, () -> call(throughProxy, "listTables", "{}"));
        CFDynamoDBClientImpl bypassing = client(credential(), String.format(proxy, "bypassed", ", \"nonProxyHosts\": [\"127.0.0.1\"]"));
        assertInstanceOf(Map.class, call(bypassing, "listTables", "{}"));
    }

    @Test
    void badCredentialOrConfigIsRefused() throws Exception {
        Struct blankRegion = credential();
        blankRegion.put("region", " ");
        // A region of a single space counts as missing, and the message names the region field.
        ValidationException noRegion = assertThrows(ValidationException.class, () -> client(blankRegion, "{\"serviceName\": \"DYNAMODB\"}"));
        assertTrue(noRegion.getMessage().contains("region"));
        // An unknown config key fails field validation, and so does an exception class that cannot
        // be found. A serviceName other than DYNAMODB fails the module's own validation instead.
        assertThrows(FieldValidationFailedException.class, () -> service.getDynamoDBConfig(struct("{\"serviceName\": \"DYNAMODB\", \"colour\": \"red\"}")));
        assertThrows(CFDynamoDbValidationFailedException.class, () -> service.getDynamoDBConfig(struct("{\"serviceName\": \"QUEUE\"}")));
        assertThrows(FieldValidationFailedException.class, () -> service.getDynamoDBConfig(struct(
                "{\"clientOverrideConfig\": {\"retryPolicy\": {\"retryCondition\": {\"type\": \"onException\", \"exceptions\": [\"no.Such\"]}}}}")));
    }

    @Test
    void deprecatedConstructorBuildsAWorkingClient() throws Throwable {
        // The structs here carry no region, so it comes from the aws.region system property, which
        // stays set for the rest of the JVM.
        System.setProperty("aws.region", "us-east-1");
        // This constructor takes credentials nested under an AWS key, unlike the flat credential
        // Struct used on the producer path.
        CFDynamoDBClientImpl client = new CFDynamoDBClientImpl(struct("{\"AWS\": {\"accessKeyId\": \"key\", \"secretAccessKey\": \"secret\"}}"),
                struct("{\"serviceName\": \"DYNAMODB\", \"clientOverrideConfig\": {\"apiCallTimeout\": 15}}"));
        assertEquals(Duration.ofSeconds(15), client.dynamoDbClient.serviceClientConfiguration().overrideConfiguration().apiCallTimeout().get());
        assertInstanceOf(Map.class, call(client, "describeLimits", "{}"));
    }

    @Test
    void everyMethodInTheTableRunsByNameWithOneOrTwoArguments() throws Throwable {
        CFDynamoDBClientImpl client = DynamoDBStandIn.client();
        for (Method method : CFDynamoDBClient.class.getMethods()) {
            if (method.getParameterCount() == 2) {
                // Each method is tried with one empty struct and then with two.
                // UnsupportedBaseTypeException means invoke has no entry for that name and
                // argument count; any other exception means the call reached the method.
                for (String[] args : new String[][] {{"{}"}, {"{}", "{}"}}) {
                    try {
                        call(client, method.getName(), args);
                    } catch (CfJspPage.UnsupportedBaseTypeException e) {
                        throw new AssertionError(method.getName() + " with " + args.length + " argument(s) is not in the table", e);
                    } catch (Throwable refusedByTheMethod) {
                        // an empty query reached the method, which refused it
                    }
                }
            }
        }
        // A second argument is accepted as options alongside the query.
        assertInstanceOf(List.class, ((Map) call(client, "listTables", "{}", "{\"caseSensitiveReturn\": true}")).get("TableNames"));
        // purgeCache takes no arguments and returns null. invoke refuses with
        // UnsupportedBaseTypeException when purgeCache is given one argument, when getItem is
        // given three and when getItems is given one.
        assertNull(call(client, "purgeCache"));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(client, "purgeCache", "{}"));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(client, "getItem", "{}", "{}", "{}"));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(client, "getItems", "{}"));
    }
}
