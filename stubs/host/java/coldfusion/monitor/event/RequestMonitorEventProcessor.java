/* Stand-in for the host server's monitoring events: each one is recorded on the current request's data. */
package coldfusion.monitor.event;

import coldfusion.monitor.util.RequestMonitorData;

import java.util.Map;

public final class RequestMonitorEventProcessor {

    private RequestMonitorEventProcessor() {
    }

    public static void onFunctionStart(String name, Object arguments, boolean cloudService) {
        record("start " + name);
    }

    public static void onFunctionEnd(String name, Object result, Map<String, Object> tags, boolean cloudService) {
        record("end " + name + " " + tags);
    }

    private static void record(String event) {
        RequestMonitorData data = RequestMonitorData.getCurrent();
        if (data != null) {
            data.getEvents().add(event);
        }
    }
}
