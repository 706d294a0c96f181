/* Stand-in for the host server's cloud service config: the service name and the config alias. */
package coldfusion.cloud.config;

import coldfusion.cloud.CloudServiceName;

import java.util.Objects;

public abstract class AbstractCloudConfig {

    private CloudServiceName serviceName;
    private String configAlias;

    public AbstractCloudConfig serviceName(CloudServiceName serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public CloudServiceName getServiceName() {
        return serviceName;
    }

    public String getConfigAlias() {
        return configAlias;
    }

    public void setConfigAlias(String configAlias) {
        this.configAlias = configAlias;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && Objects.equals(serviceName, ((AbstractCloudConfig) obj).serviceName)
                && Objects.equals(configAlias, ((AbstractCloudConfig) obj).configAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceName, configAlias);
    }
}
