/* Stand-in for the host server's cache factory: one object cache for the server. */
package coldfusion.tagext.io.cache;

public final class GenericCacheFactory {

    private static final GenericCache CACHE = new GenericCache();

    private GenericCacheFactory() {
    }

    public static GenericCache getCache() {
        return CACHE;
    }
}
