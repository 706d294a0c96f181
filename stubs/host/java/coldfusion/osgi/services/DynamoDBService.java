/* Stand-in for the host server's interface of the DynamoDB bundle's service, looked up in the OSGi registry. */
package coldfusion.osgi.services;

import coldfusion.cloud.CloudService;
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.config.AbstractCloudConfig;
import coldfusion.runtime.Struct;

public interface DynamoDBService {

    AbstractCloudConfig getDynamoDBConfig(Struct config);

    CloudServiceProducer getDynamoDBProducer();

    CloudService getCFDynamoDBClientImpl();
}
