/* Stand-in for the host server's monitoring data of the current request: whether it is monitored, and its events. */
package coldfusion.monitor.util;

import java.util.ArrayList;
import java.util.List;

public class RequestMonitorData {

    private static final ThreadLocal<RequestMonitorData> CURRENT = new ThreadLocal<>();

    private final boolean monitor;
    private final List<String> events = new ArrayList<>();

    public RequestMonitorData(boolean monitor) {
        this.monitor = monitor;
    }

    public static RequestMonitorData getCurrent() {
        return CURRENT.get();
    }

    /** The host sets this when a request starts, and null when it ends. */
    public static void setCurrent(RequestMonitorData data) {
        CURRENT.set(data);
    }

    public boolean doMonitor() {
        return monitor;
    }

    public List<String> getEvents() {
        return events;
    }
}
