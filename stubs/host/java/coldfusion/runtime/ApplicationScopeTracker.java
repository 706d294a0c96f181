/* Stand-in for the host server's registry of running applications. */
package coldfusion.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApplicationScopeTracker {

    private static final Map<String, ApplicationScope> SCOPES = new ConcurrentHashMap<>();

    private ApplicationScopeTracker() {
    }

    /** The application's scope, made when the application is first seen. */
    public static ApplicationScope getApplicationScope(String appName) {
        return SCOPES.computeIfAbsent(appName, name -> new ApplicationScope());
    }
}
