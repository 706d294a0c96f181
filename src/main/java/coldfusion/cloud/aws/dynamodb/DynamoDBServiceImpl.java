/*
 * Implements the DynamoDBService interface. It builds a CFDynamoDbServiceConfig from a Struct, and
 * each call returns a new producer or client object.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.CloudService;
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.aws.dynamodb.config.metadata.DynamoDBServiceConfigMetadata;
import coldfusion.cloud.aws.dynamodb.producer.DynamoDBProducer;
import coldfusion.cloud.config.AbstractCloudConfig;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.osgi.services.DynamoDBService;
import coldfusion.runtime.Struct;

public class DynamoDBServiceImpl implements DynamoDBService {
    ValidatorFiller filler = ValidatorFiller.INSTANCE;

    @Override
    public AbstractCloudConfig getDynamoDBConfig(Struct config) {
        CFDynamoDbServiceConfig dynamoDbConfig = new CFDynamoDbServiceConfig();
        // Struct keys are applied to the new config through DynamoDBServiceConfigMetadata's
        // consumer table, and each call returns a separate config object.
        filler.fillObject(dynamoDbConfig, config, DynamoDBServiceConfigMetadata.getInstance().getConsumerMap());
        return dynamoDbConfig;
    }

    @Override
    public CloudServiceProducer getDynamoDBProducer() {
        // Nothing is cached here; each call constructs a separate DynamoDBProducer.
        return new DynamoDBProducer();
    }

    @Override
    public CloudService getCFDynamoDBClientImpl() {
        return new CFDynamoDBClientImpl();
    }
}
