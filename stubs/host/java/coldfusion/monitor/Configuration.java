/* Stand-in for the host server's monitoring switches. */
package coldfusion.monitor;

public enum Configuration {
    INSTANCE;

    private final MonitorSettings monitorSettings = new MonitorSettings();

    public MonitorSettings getMonitorSettings() {
        return monitorSettings;
    }

    public static class MonitorSettings {
        private final AdvancedMonitoring advancedMonitoring = new AdvancedMonitoring();

        public AdvancedMonitoring getAdvancedMonitoring() {
            return advancedMonitoring;
        }
    }

    public static class AdvancedMonitoring {
        public volatile boolean cloudServiceMetrics;
        public volatile boolean queryMetrics;

        public boolean isCloudServiceMetrics() {
            return cloudServiceMetrics;
        }

        public boolean isQueryMetrics() {
            return queryMetrics;
        }
    }
}
