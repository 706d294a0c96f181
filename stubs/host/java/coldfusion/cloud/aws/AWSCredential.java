/* Stand-in for the host server's AWS credential, filled from a credential struct's keys. */
package coldfusion.cloud.aws;

import java.util.Map;
import java.util.Objects;

public class AWSCredential {

    private final String alias;
    private final String vendorName;
    private final String region;
    private final String accessKeyId;
    private final String secretAccessKey;
    private final String sessionToken;

    public AWSCredential(Map credential) {
        alias = text(credential, "alias");
        vendorName = text(credential, "vendorName");
        region = text(credential, "region");
        accessKeyId = text(credential, "accessKeyId");
        secretAccessKey = text(credential, "secretAccessKey");
        sessionToken = text(credential, "sessionToken");
    }

    private static String text(Map credential, String key) {
        Object value = credential.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getAlias() {
        return alias;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getRegion() {
        return region;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String accessKeyId() {
        return accessKeyId;
    }

    public String secretAccessKey() {
        return secretAccessKey;
    }

    public String sessionToken() {
        return sessionToken;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AWSCredential)) {
            return false;
        }
        AWSCredential other = (AWSCredential) obj;
        return Objects.equals(alias, other.alias) && Objects.equals(vendorName, other.vendorName) && Objects.equals(region, other.region)
                && Objects.equals(accessKeyId, other.accessKeyId) && Objects.equals(secretAccessKey, other.secretAccessKey)
                && Objects.equals(sessionToken, other.sessionToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(alias, vendorName, region, accessKeyId, secretAccessKey, sessionToken);
    }
}
