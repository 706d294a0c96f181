/*
 * Maps service-configuration keys to setters on a CFDynamoDbServiceConfig, held in one lazily
 * created shared instance. The clientOverrideConfig and httpClientConfig entries each build an AWS
 * SDK builder from a nested map, using another metadata singleton's consumer map. The serviceName
 * entry is limited to a fixed set of names and then converted to a CloudServiceName.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.CloudServiceName;
import coldfusion.cloud.aws.dynamodb.CFDynamoDbServiceConfig;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.EnumValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import software.amazon.awssdk.core.client.config.ClientOverrideConfiguration;
import software.amazon.awssdk.http.apache.ApacheHttpClient;

public class DynamoDBServiceConfigMetadata {

	static volatile DynamoDBServiceConfigMetadata instance = null;
	ConsumerMap<CFDynamoDbServiceConfig> consumerMap = new ConsumerMap<>();

	/**
	 * @return the consumerMap
	 */
	public ConsumerMap<CFDynamoDbServiceConfig> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * @param consumerMap the consumerMap to set
	 */
	public void setConsumerMap(ConsumerMap<CFDynamoDbServiceConfig> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
	/**
	 * Instance field initializers run before the constructor body, so this set already exists when
	 * the serviceName validator is created below.
	 */
	String[] allowedServiceNames= {"SQS","SNS","S3","DYNAMODB"};
	Set<String> allowedServicesSet= new HashSet<>(Arrays.asList(allowedServiceNames));

	/**
	 * Double-checked locking on the volatile field ensures that racing first callers share one
	 * instance.
	 */
	public static DynamoDBServiceConfigMetadata getInstance() {
		if (instance == null) {
			synchronized (DynamoDBServiceConfigMetadata.class) {
				if (instance == null) instance = new DynamoDBServiceConfigMetadata();
			}
		}
		return instance;
	}

	private DynamoDBServiceConfigMetadata() {
		consumerMap.put("clientOverrideConfig", new ConsumerValidator<CFDynamoDbServiceConfig>((filler, val) -> {
			ClientOverrideConfiguration.Builder clientConfigurationBuilder = ClientOverrideConfiguration.builder();
			ValidatorFiller.INSTANCE.fillObject(clientConfigurationBuilder, FieldTypecastUtil.INSTANCE.getMapProperty(val),
					AWSClientOverrideConfigMetadata.getInstance().getConsumerMap());
			// The override configuration is built here, whereas the HTTP client entry below stores
			// the Apache builder unbuilt.
			filler.setClientOverrideConfiguration(clientConfigurationBuilder.build());
		}, null));
		consumerMap.put("serviceName", new ConsumerValidator<CFDynamoDbServiceConfig>((filler, val) -> {
			// The EnumValidator attached below limits the value to SQS, SNS, S3 or DYNAMODB.
			// valueOf throws IllegalArgumentException for any name that is not a CloudServiceName
			// constant.
			filler.serviceName(CloudServiceName.valueOf(FieldTypecastUtil.INSTANCE.getStringProperty(val)));
		
		}, Arrays.asList(new Validator[]{new EnumValidator(allowedServicesSet, "serviceName")})));
		consumerMap.put("alias", new ConsumerValidator<CFDynamoDbServiceConfig>((filler, val) -> {
			filler.setConfigAlias(FieldTypecastUtil.INSTANCE.getStringProperty(val));
		}, null));
		consumerMap.put("httpClientConfig", new ConsumerValidator<CFDynamoDbServiceConfig>((filler, val) -> {
			ApacheHttpClient.Builder apacheClientBuilder = ApacheHttpClient.builder();
			ValidatorFiller.INSTANCE.fillObject(apacheClientBuilder, FieldTypecastUtil.INSTANCE.getMapProperty(val),
					AWSApacheHttpClientConfigMetadata.getInstance().getConsumerMap());
			filler.setHttpClientBuilder(apacheClientBuilder);
		}, null));

	}

}
