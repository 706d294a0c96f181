/*
 * Hands out a DynamoDB client for a credential and service config, and rejects a credential whose
 * region is blank. Clients live in a static map shared by every producer instance, so each later
 * call with equal arguments gets the same client; nothing in this class ever removes an entry.
 */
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.amazon.awssdk.utils.StringUtils;

public class DynamoDBProducer implements
		CloudServiceProducer<AWSCredential, CFDynamoDbServiceConfig> {
	/**
	 * Keys are two-element lists, so reuse depends on the equals and hashCode of AWSCredential and
	 * CFDynamoDbServiceConfig.
	 */
	private static Map<List<Object>, CFDynamoDBClient> aliasClientMap = new ConcurrentHashMap<List<Object>, CFDynamoDBClient>();

	@Override
	@Deprecated
	public CloudService getServiceHandle(AWSCredential vendorCredential,
			CFDynamoDbServiceConfig serviceConfig) {
		// A null vendorCredential fails here with NullPointerException, and a null serviceConfig
		// fails when List.of builds the key, since List.of rejects null elements.
		if (StringUtils.isBlank(vendorCredential.getRegion())) {
			throw new ValidationException(RB.getString(
					VendorCredentialService.class, "AWSRegionNotFound"));
		}
		// Clients are reused per equal credential and config pair, and built once per pair even
		// when several requests ask at the same time.
		List<Object> key = List.of(vendorCredential, serviceConfig);
		CFDynamoDBClient dynamoDBClient = aliasClientMap.computeIfAbsent(key,
				k -> new CFDynamoDBClientImpl(vendorCredential,
					serviceConfig));
		return dynamoDBClient;
	}
}
