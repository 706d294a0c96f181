/* Stand-in for the host server's AWS helpers: a config struct becomes the DynamoDB service config. */
package coldfusion.cloud.aws;

import coldfusion.cloud.aws.config.AWSServiceConfig;
import coldfusion.cloud.aws.dynamodb.DynamoDBServiceImpl;
import coldfusion.runtime.Struct;

public class AWSUtils {

    public static AWSServiceConfig getAWSserviceConfig(Struct serviceConfig) {
        return serviceConfig == null ? null : (AWSServiceConfig) new DynamoDBServiceImpl().getDynamoDBConfig(serviceConfig);
    }
}
