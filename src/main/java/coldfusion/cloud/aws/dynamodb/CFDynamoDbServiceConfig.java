/*
 * Extends the shared AWS service configuration with two DynamoDB-specific client settings: an
 * Apache HTTP client builder and an SDK client override configuration. Both are plain fields with
 * a getter and setter, left null until they are set.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.config.AWSServiceConfig;

import software.amazon.awssdk.core.client.config.ClientOverrideConfiguration;
import software.amazon.awssdk.http.apache.ApacheHttpClient;

public class CFDynamoDbServiceConfig extends AWSServiceConfig {

	/**
	 * Held as a builder rather than a built client, so whoever reads it can still adjust it or
	 * build it.
	 */
	ApacheHttpClient.Builder httpClientBuilder;

	/**
	 * Stays null unless set. Readers of this config must handle that case.
	 */
	ClientOverrideConfiguration clientOverrideConfiguration;

	public ApacheHttpClient.Builder getHttpClientBuilder() {
		return httpClientBuilder;
	}

	public void setHttpClientBuilder(ApacheHttpClient.Builder httpClientBuilder) {
		this.httpClientBuilder = httpClientBuilder;
	}

	public ClientOverrideConfiguration getClientOverrideConfiguration() {
		return clientOverrideConfiguration;
	}

	public void setClientOverrideConfiguration(ClientOverrideConfiguration clientOverrideConfiguration) {
		this.clientOverrideConfiguration = clientOverrideConfiguration;
	}

}
