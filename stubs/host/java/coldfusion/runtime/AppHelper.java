/* Stand-in for the host server's application settings helper. */
package coldfusion.runtime;

public final class AppHelper {

    private AppHelper() {
    }

    public static boolean useInternalQueryCache(ApplicationScope scope) {
        return scope != null && scope.useInternalQueryCache;
    }
}
