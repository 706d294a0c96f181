/*
 * Runs the client calls listed in a text file against the DynamoDB service that the bundle's
 * Activator registers, and prints each call's JSON result or its error. main starts a Felix
 * framework on fresh temporary storage, runs the Activator against the framework's BundleContext
 * and fetches DynamoDBService from the registry. Each following line either replaces the local
 * credential or config, sets host state bound to the current thread, or goes to call. call builds
 * a client from the credential and config in effect at that moment, numbers the arguments from 1
 * and prints the monitor events the call recorded.
 */
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.Activator;
import coldfusion.cloud.aws.dynamodb.CFDynamoDBClientImpl;
import coldfusion.filter.FusionContext;
import coldfusion.monitor.Configuration;
import coldfusion.monitor.util.RequestMonitorData;
import coldfusion.osgi.services.DynamoDBService;
import coldfusion.runtime.ApplicationScopeTracker;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.Struct;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Plays the host's part: starts an embedded OSGi framework, runs the bundle's Activator, looks the
 * DynamoDBService up and runs the calls of an input file through the client's invoke. Each line is
 * a word and JSON: "credential {...}" and "config {...}" choose the client for the calls after
 * them, "application {name, useInternalQueryCache}" and "monitor {cloudServiceMetrics,
 * queryMetrics}" set what the host would set for a request, and "method [arg, ...]" calls that
 * method by name. Lines starting with # are comments.
 */
public class DynamoDBExample {

    /**
     * One mapper prints every result and every set of exception details as JSON.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    public static void main(String[] args) throws Exception {
        // The framework gets its own temporary storage directory, cleaned on first init, so a
        // cache left by an earlier run is not reused.
        Path storage = Files.createTempDirectory("felix");
        Framework framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        BundleContext context = framework.getBundleContext();
        // The Activator is started by hand against the framework's own context rather than
        // installed as a bundle, so its registration lands directly in this framework's registry.
        Activator activator = new Activator();
        activator.start(context);
        // The service is fetched by interface name, as a host would do it, so the calls below go
        // through the registration the Activator made.
        DynamoDBService service = (DynamoDBService) context.getService(context.getServiceReference(DynamoDBService.class.getName()));

        // Credential and config carry over from line to line: each call uses the most recent ones,
        // and both are null until such a line appears.
        Struct credential = null;
        Struct config = null;
        // args[0] must name the input file, and the whole file is read before any line runs.
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The first whitespace-separated token is the command; for "getItem [{...}]" word is
            // "getItem" and the rest is parsed as JSON.
            String word = line.split("\\s+", 2)[0];
            // A word with nothing after it, such as "purgeCache", gets an empty Struct; that is
            // not a List, so the call below passes no arguments.
            Object value = line.length() > word.length() ? JSONUtils.deserializeJSON(line.substring(word.length())) : new Struct();
            switch (word) {
                case "credential":
                    credential = (Struct) value;
                    break;
                case "config":
                    config = (Struct) value;
                    break;
                case "application":
                    Map application = (Map) value;
                    // Both the current FusionContext and the named application's flag are set; a
                    // missing or non-true useInternalQueryCache counts as false.
                    FusionContext.setCurrent(new FusionContext((String) application.get("name")));
                    ApplicationScopeTracker.getApplicationScope((String) application.get("name")).useInternalQueryCache =
                            Boolean.TRUE.equals(application.get("useInternalQueryCache"));
                    break;
                case "monitor":
                    Map monitor = (Map) value;
                    // The advanced-monitoring settings are global, while a new RequestMonitorData
                    // is made current; it is marked monitored when either kind of metric is on.
                    Configuration.AdvancedMonitoring settings = Configuration.INSTANCE.getMonitorSettings().getAdvancedMonitoring();
                    settings.cloudServiceMetrics = Boolean.TRUE.equals(monitor.get("cloudServiceMetrics"));
                    settings.queryMetrics = Boolean.TRUE.equals(monitor.get("queryMetrics"));
                    RequestMonitorData.setCurrent(new RequestMonitorData(settings.cloudServiceMetrics || settings.queryMetrics));
                    break;
                default:
                    // Any other word is taken as a client method name. The line is echoed first so
                    // that output can be matched to calls, and arguments other than a JSON array
                    // become none.
                    System.out.println("> " + line);
                    call(service, credential, config, word, value instanceof List ? (List) value : List.of());
            }
        }
        activator.stop(context);
        // Prints whether a reference to the service can still be found once the Activator has
        // stopped; ActivatorTest expects none.
        System.out.println("service registered after stop: " + (context.getServiceReference(DynamoDBService.class.getName()) != null));
        framework.stop();
        // waitForStop blocks up to 10000 ms for the framework to finish shutting down.
        framework.waitForStop(10000);
    }

    /**
     * Every error is caught here, so one failing line does not stop the lines after it.
     */
    private static void call(DynamoDBService service, Struct credential, Struct config, String method, List arguments) throws Exception {
        try {
            CloudServiceProducer producer = service.getDynamoDBProducer();
            CFDynamoDBClientImpl client = (CFDynamoDBClientImpl) producer.getServiceHandle(new AWSCredential(credential), service.getDynamoDBConfig(config));
            Struct args = new Struct();
            for (int i = 0; i < arguments.size(); i++) {
                // invoke takes positional arguments keyed "1", "2", and so on: the list [a, b]
                // becomes {"1": a, "2": b}.
                args.put(String.valueOf(i + 1), arguments.get(i));
            }
            System.out.println(JSON.writeValueAsString(client.invoke(method, args, null)));
        } catch (Throwable error) {
            // Exceptions that carry extra details have them printed as JSON after the class name
            // and message.
            Object details = detailsOf(error);
            System.out.println("! " + error.getClass().getSimpleName() + ": " + error.getMessage() + (details == null ? "" : " " + JSON.writeValueAsString(details)));
        }
        // Events recorded during the call are printed and then cleared, so each call shows only
        // its own events. When no RequestMonitorData is current, nothing is printed.
        RequestMonitorData monitored = RequestMonitorData.getCurrent();
        if (monitored != null) {
            monitored.getEvents().forEach(event -> System.out.println("monitor: " + event));
            monitored.getEvents().clear();
        }
    }

    /**
     * Looks getExceptionDetails up by reflection so that any Throwable can be passed. A class
     * without that public method gives null, and so does a throwing method, because
     * InvocationTargetException is a ReflectiveOperationException.
     */
    private static Object detailsOf(Throwable error) {
        try {
            return error.getClass().getMethod("getExceptionDetails").invoke(error);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
