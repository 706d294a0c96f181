/* Stand-in for the host server's AWS service config. */
package coldfusion.cloud.aws.config;

import coldfusion.cloud.config.AbstractCloudConfig;

public abstract class AWSServiceConfig extends AbstractCloudConfig {
}
