package coldfusion.cloud.aws.dynamodb.producer;

import coldfusion.cloud.CloudService;
import coldfusion.cloud.CloudServiceProducer;
import coldfusion.cloud.VendorCredentialService;
import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.CFDynamoDBClient;
import coldfusion.cloud.aws.dynamodb.CFDynamoDBClientImpl;
import coldfusion.cloud.aws.dynamodb.CFDynamoDbServiceConfig;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.util.RB;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import software.amazon.awssdk.utils.StringUtils;

public class DynamoDBProducer implements
		CloudServiceProducer<AWSCredential, CFDynamoDbServiceConfig> {
	private static Map<String, CFDynamoDBClient> aliasClientMap = new HashMap<String, CFDynamoDBClient>();

	@Override
	@Deprecated
	public CloudService getServiceHandle(AWSCredential vendorCredential,
			CFDynamoDbServiceConfig serviceConfig) {
		// A blank region is rejected before any client is looked up or created.
		if (StringUtils.isBlank(vendorCredential.getRegion())) {
			throw new ValidationException(RB.getString(
					VendorCredentialService.class, "AWSRegionNotFound"));
		}
		// Clients are reused per combined hash of the credential and the config. Two pairs with
		// the same hash share one client.
		int hashCode = Objects.hash(vendorCredential.hashCode(),
				serviceConfig.hashCode());
		// The map key is the hash written as a decimal string, for example -1234 becomes "-1234".
		CFDynamoDBClient dynamoDBClient = aliasClientMap.get("" + hashCode);
		if (dynamoDBClient == null) {
			dynamoDBClient = new CFDynamoDBClientImpl(vendorCredential,
					serviceConfig);
			aliasClientMap.put("" + hashCode, dynamoDBClient);
		}
		return dynamoDBClient;
	}
}
