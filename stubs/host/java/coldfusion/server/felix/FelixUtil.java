/* Stand-in for the host server's OSGi helper: stopping a bundle takes its service out of the registry. */
package coldfusion.server.felix;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public final class FelixUtil {

    private FelixUtil() {
    }

    public static void stopBundle(String bundleName, BundleContext context, ServiceRegistration registration) {
        if (registration != null) {
            registration.unregister();
        }
    }
}
