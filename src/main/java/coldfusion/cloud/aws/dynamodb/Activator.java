/*
 * Registers a new DynamoDBServiceImpl as the OSGi DynamoDBService when the bundle starts, and
 * hands the saved registration to FelixUtil.stopBundle when the bundle stops.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.osgi.services.DynamoDBService;
import coldfusion.server.felix.FelixUtil;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator class for activating CF:DynamoDB module.
 */
public class Activator implements BundleActivator {

    private ServiceRegistration serviceReg;
    public void start(BundleContext context) {
        try
        {
            serviceReg = context.registerService(DynamoDBService.class.getName(), new DynamoDBServiceImpl(), null);
        }
        catch(Throwable e)
        {
            // Any Throwable is printed and swallowed, so a failed registration leaves serviceReg
            // null when stop later passes it on.
            e.printStackTrace();
        }
    }

    public void stop(BundleContext context) {
        FelixUtil.stopBundle("awsdynamodb",context, serviceReg);
    }
}
