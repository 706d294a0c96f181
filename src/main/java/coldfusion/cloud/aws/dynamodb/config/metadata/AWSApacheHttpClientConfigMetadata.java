/*
 * Holds one shared table that maps option names to setters on the SDK's ApacheHttpClient.Builder.
 * Each entry converts the raw option value through FieldTypecastUtil into the type its setter
 * takes, such as a Duration, boolean, int or host name, and applies it to the builder passed in.
 * The proxyConfiguration entry nests: it builds a ProxyConfiguration from a nested map using the
 * proxy metadata's table through ValidatorFiller. The table is created once, lazily, and shared by
 * every caller of getInstance.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import software.amazon.awssdk.http.apache.ApacheHttpClient;
import software.amazon.awssdk.http.apache.ProxyConfiguration;

public class AWSApacheHttpClientConfigMetadata {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    static volatile AWSApacheHttpClientConfigMetadata instance = null;
    ConsumerMap<ApacheHttpClient.Builder> consumerMap;

    public static AWSApacheHttpClientConfigMetadata getInstance() {
        if(instance == null) {
            synchronized(AWSApacheHttpClientConfigMetadata.class) {
                // Rechecked inside the lock so two threads racing past the first check build only
                // one instance.
                if (instance == null) instance = new AWSApacheHttpClientConfigMetadata();
            }
        }

        return instance;
    }

    private AWSApacheHttpClientConfigMetadata() {
        consumerMap = new ConsumerMap<ApacheHttpClient.Builder>();

//        httpClient - ApacheHttpClient.Builder
//        Settings applied to the builder of the SDK's Apache HTTP client
        consumerMap.put("connectionAcquisitionTimeout", new ConsumerValidator<>((filler, val) -> {
            filler.connectionAcquisitionTimeout(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        consumerMap.put("connectionMaxIdleTime", new ConsumerValidator<>((filler, val) -> {
            filler.connectionMaxIdleTime(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        consumerMap.put("connectionTimeout", new ConsumerValidator<>((filler, val) -> {
            filler.connectionTimeout(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        consumerMap.put("connectionTimeToLive", new ConsumerValidator<>((filler, val) -> {
            filler.connectionTimeToLive(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        consumerMap.put("expectContinueEnabled", new ConsumerValidator<>((filler, val) -> {
            filler.expectContinueEnabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
        }, null));

        consumerMap.put("socketTimeout", new ConsumerValidator<>((filler, val) -> {
            filler.socketTimeout(FieldTypecastUtil.INSTANCE.getDurationProperty(val));
        }, null));

        consumerMap.put("maxConnections", new ConsumerValidator<>((filler, val) -> {
            filler.maxConnections(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
        }, null));

        consumerMap.put("localAddress", new ConsumerValidator<>((filler, val) -> {
            try {
                // The string is resolved with InetAddress.getByName; if that throws
                // UnknownHostException the stack trace is printed and localAddress is not called
                // on the builder.
                filler.localAddress(InetAddress.getByName(FieldTypecastUtil.INSTANCE.getStringProperty(val)));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }, null));

        consumerMap.put("proxyConfiguration", new ConsumerValidator<>((filler, val) -> {
            Map<String, Object> map = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
            ProxyConfiguration.Builder configBuilder = ProxyConfiguration.builder();
            // The nested map is applied to a fresh ProxyConfiguration builder through the proxy
            // metadata's table, and the built result is then set on the HTTP client builder.
            ValidatorFiller.INSTANCE.fillObject(configBuilder, map, AWSApacheProxyConfigMetadata.getInstance().getConsumerMap());
            filler.proxyConfiguration(configBuilder.build());
        }, null));

        consumerMap.put("useIdleConnectionReaper", new ConsumerValidator<>((filler, val) -> {
            filler.useIdleConnectionReaper(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
        }, null));
    }

    public ConsumerMap<ApacheHttpClient.Builder> getConsumerMap() {
        return consumerMap;
    }

    /**
     * Replaces the table for every user of the shared instance, not just the caller.
     */
    public void setConsumerMap(ConsumerMap<ApacheHttpClient.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
