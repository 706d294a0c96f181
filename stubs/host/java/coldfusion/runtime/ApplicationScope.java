/* Stand-in for the host server's application scope, with the application's internal query cache setting. */
package coldfusion.runtime;

public class ApplicationScope {

    public boolean useInternalQueryCache;
}
