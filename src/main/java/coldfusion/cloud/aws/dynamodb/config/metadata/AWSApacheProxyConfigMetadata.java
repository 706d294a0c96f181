package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import java.net.URI;
import java.util.HashSet;
import java.util.List;

import software.amazon.awssdk.http.apache.ProxyConfiguration;

/**
 * Option names for the proxy section of the HTTP client settings, each applied to
 * ProxyConfiguration.Builder. This table is reached through the "proxyConfiguration" entry of the
 * HTTP client metadata.
 */
public class AWSApacheProxyConfigMetadata {

    static volatile AWSApacheProxyConfigMetadata instance = null;
    ConsumerMap<ProxyConfiguration.Builder> consumerMap;

    /**
     * Lazily created shared instance whose consumer table is built once.
     */
    public static AWSApacheProxyConfigMetadata getInstance() {
        if(instance == null) {
            synchronized(AWSApacheProxyConfigMetadata.class) {
                if (instance == null) instance = new AWSApacheProxyConfigMetadata();
            }
        }

        return instance;
    }

    private AWSApacheProxyConfigMetadata() {
        consumerMap = new ConsumerMap<ProxyConfiguration.Builder>();

//        proxyConfiguration - ProxyConfiguration.Builder
//        For using specified proxy credentials

        /**
         * Configures the hosts that shouldn't be accessed through the proxy.
         */
        consumerMap.put("nonProxyHosts", new ConsumerValidator<>((filler, val) -> {
            List<String> hostsList = FieldTypecastUtil.INSTANCE.getStringListProperty(val);
            // Copying into a set drops duplicates and does not keep order. For example, ["a", "a",
            // "b"] becomes {a, b}.
            filler.nonProxyHosts(new HashSet<>(hostsList));
        }, null));

        /**
         * Configures the endpoint of the proxy server that the SDK should connect through.
         */
        consumerMap.put("endpoint", new ConsumerValidator<>((filler, val) -> {
            String endpoint = FieldTypecastUtil.INSTANCE.getStringProperty(val);
            // URI.create throws IllegalArgumentException on a malformed string. Unlike
            // localAddress, a bad endpoint therefore propagates out of the filler instead of being
            // skipped.
            filler.endpoint(URI.create(endpoint));
        }, null));

        /**
         * Configures the NTLM authentication domain.
         */
        consumerMap.put("ntlmDomain", new ConsumerValidator<>((filler, val) -> {
            String ntlmDomain = FieldTypecastUtil.INSTANCE.getStringProperty(val);
            filler.ntlmDomain(ntlmDomain);
        }, null));

        /**
         * Configures the NTLM authentication workstation.
         */
        consumerMap.put("ntlmWorkstation", new ConsumerValidator<>((filler, val) -> {
            String ntlmWorkstation = FieldTypecastUtil.INSTANCE.getStringProperty(val);
            filler.ntlmWorkstation(ntlmWorkstation);
        }, null));

        /**
         * Configures the password that should be used when authenticating with the proxy.
         */
        consumerMap.put("password", new ConsumerValidator<>((filler, val) -> {
            // The password is passed to the builder as a plain string, unchanged.
            String password = FieldTypecastUtil.INSTANCE.getStringProperty(val);
            filler.password(password);
        }, null));

        /**
         * Configures the username that should be used when authenticating with the proxy.
         */
        consumerMap.put("username", new ConsumerValidator<>((filler, val) -> {
            String username = FieldTypecastUtil.INSTANCE.getStringProperty(val);
            filler.username(username);
        }, null));

        /**
         * Configures preemptive basic authentication.
         */
        consumerMap.put("preemptiveBasicAuthenticationEnabled", new ConsumerValidator<>((filler, val) -> {
            boolean flag = FieldTypecastUtil.INSTANCE.getBooleanProperty(val);
            filler.preemptiveBasicAuthenticationEnabled(flag);
        }, null));

        /**
         * Configures whether system property values are used to determine the proxy configuration.
         */
        consumerMap.put("useSystemPropertyValues", new ConsumerValidator<>((filler, val) -> {
            boolean flag = FieldTypecastUtil.INSTANCE.getBooleanProperty(val);
            // When true, proxy values can come from JVM system properties as well as from this
            // map.
            filler.useSystemPropertyValues(flag);
        }, null));
    }

    public ConsumerMap<ProxyConfiguration.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * The instance is shared, so a replaced table applies to every later proxy configuration.
     */
    public void setConsumerMap(ConsumerMap<ProxyConfiguration.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
