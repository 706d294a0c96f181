/* Stand-in for the host server's request context: the application the current request runs in. */
package coldfusion.filter;

public class FusionContext {

    private static final ThreadLocal<FusionContext> CURRENT = new ThreadLocal<>();

    private final String applicationName;

    public FusionContext(String applicationName) {
        this.applicationName = applicationName;
    }

    public static FusionContext getCurrent() {
        return CURRENT.get();
    }

    /** The host sets this when a request starts in an application, and null when it ends. */
    public static void setCurrent(FusionContext context) {
        CURRENT.set(context);
    }

    public String getApplicationName() {
        return applicationName;
    }
}
