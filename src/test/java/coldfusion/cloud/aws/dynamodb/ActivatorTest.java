/*
 * Checks the Activator's lifecycle in an embedded Felix framework: after start the registry holds
 * a DynamoDBService under its interface name, and after stop no reference to it remains.
 */
package coldfusion.cloud.aws.dynamodb;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import coldfusion.osgi.services.DynamoDBService;

import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

class ActivatorTest {

    @Test
    void startRegistersTheServiceAndStopRemovesIt() throws Exception {
        // Each run gets its own temporary storage, cleaned on first init.
        Framework framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE,
                Files.createTempDirectory("felix").toString(), Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        // The framework is stopped in finally, so a failed assertion still shuts it down, waiting
        // up to ten seconds.
        try {
            BundleContext context = framework.getBundleContext();
            Activator activator = new Activator();
            activator.start(context);
            assertInstanceOf(DynamoDBService.class, context.getService(context.getServiceReference(DynamoDBService.class.getName())));
            activator.stop(context);
            assertNull(context.getServiceReference(DynamoDBService.class.getName()));
        } finally {
            framework.stop();
            framework.waitForStop(10000);
        }
    }
}
