/*
 * Stand-in for the host server's cache request: which entry (application, type, id, region), its
 * value, how many seconds it lives (timespan; none when negative) and whether it never ends.
 */
package coldfusion.tagext.io.cache;

public class CacheTO {

    public String appName;
    public String type;
    public Object id;
    public Object value;
    public long timespan;
    public long idleTime;
    public String region;
    public boolean eternal;
    public Object properties;

    public CacheTO(String appName, String type, Object id, Object value, long timespan, long idleTime, String region, boolean eternal, Object properties) {
        this.appName = appName;
        this.type = type;
        this.id = id;
        this.value = value;
        this.timespan = timespan;
        this.idleTime = idleTime;
        this.region = region;
        this.eternal = eternal;
        this.properties = properties;
    }
}
