/* Stand-in for the host server's object cache: entries by region, kept for their timespan or for ever. */
package coldfusion.tagext.io.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GenericCache {

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Map<List<Object>, Entry>> regions = new ConcurrentHashMap<>();

    private Map<List<Object>, Entry> region(String name) {
        return regions.computeIfAbsent(String.valueOf(name).toUpperCase(), n -> new ConcurrentHashMap<>());
    }

    private static List<Object> key(CacheTO cacheTO) {
        return java.util.Arrays.asList(cacheTO.appName, cacheTO.type, cacheTO.id);
    }

    public Object get(CacheTO cacheTO, boolean updateStats) {
        Map<List<Object>, Entry> region = region(cacheTO.region);
        Entry entry = region.get(key(cacheTO));
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() > entry.expiresAt) {
            region.remove(key(cacheTO));
            return null;
        }
        return entry.value;
    }

    public void put(CacheTO cacheTO, boolean updateStats) {
        // This stub ignores idleTime and updateStats, so an entry expires only when its timespan
        // runs out; the host server's cache also drops an entry that is not read within its idle
        // time.
        long expiresAt = cacheTO.eternal || cacheTO.timespan < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + cacheTO.timespan * 1000;
        region(cacheTO.region).put(key(cacheTO), new Entry(cacheTO.value, expiresAt));
    }

    public void clearCache(String region) {
        region(region).clear();
    }
}
