package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.AWSCredential;
import coldfusion.osgi.services.DynamoDBService;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.Struct;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Test helper: starts the DynamoDB stand-in (stubs/dynamodb) once on a free local port, points the
 * SDK at it through aws.endpointUrlDynamoDb, and builds clients and calls the way the host does.
 */
final class DynamoDBStandIn {

    private static Process server;

    private DynamoDBStandIn() {
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("node", "stubs/dynamodb/server.js", "0").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (ready == null || !ready.contains("http://")) {
            throw new IllegalStateException("DynamoDB stand-in did not start: " + ready);
        }
        System.setProperty("aws.endpointUrlDynamoDb", ready.substring(ready.indexOf("http://")).trim());
    }

    static Struct struct(String json) throws Exception {
        return (Struct) JSONUtils.deserializeJSON(json);
    }

    static Struct credential() throws Exception {
        return struct("{\"vendorName\":\"AWS\",\"alias\":\"test\",\"region\":\"us-east-1\",\"accessKeyId\":\"key\",\"secretAccessKey\":\"secret\"}");
    }

    /** A client as the host makes it: config and producer from the service, credential from its struct. */
    static CFDynamoDBClientImpl client() throws Exception {
        start();
        DynamoDBService service = new DynamoDBServiceImpl();
        return (CFDynamoDBClientImpl) service.getDynamoDBProducer().getServiceHandle(new AWSCredential(credential()),
                service.getDynamoDBConfig(struct("{\"serviceName\":\"DYNAMODB\",\"alias\":\"tests\"}")));
    }

    /** Calls a method by name with JSON arguments, as a host script does. */
    static Object call(CFDynamoDBClientImpl client, String method, String... jsonArgs) throws Throwable {
        Struct args = new Struct();
        for (int i = 0; i < jsonArgs.length; i++) {
            args.put(String.valueOf(i + 1), JSONUtils.deserializeJSON(jsonArgs[i]));
        }
        return client.invoke(method, args, null);
    }
}
