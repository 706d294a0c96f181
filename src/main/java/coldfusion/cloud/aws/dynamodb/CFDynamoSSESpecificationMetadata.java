/*
 * Builds the consumer map for an SSESpecification builder and picks its keys from
 * CFDynamoDbAttributes when the object is constructed. Enabled is always registered.
 * KMSMasterKeyId is registered only when KMS_MASTER_KEY_ID_PRESENT is true and ENCRYPTION_TYPE
 * equals "KMS". SSEType is registered only when ENCRYPTION_ENABLED equals "true". Because
 * getInstance constructs a new object on every call, the map follows the attribute values at the
 * time of that call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.SSESpecification;

public class CFDynamoSSESpecificationMetadata {

	private CFDynamoSSESpecificationMetadata() {
		consumerMap =  new ConsumerMap<SSESpecification.Builder>();
		consumerMap.put("Enabled", new ConsumerValidator<SSESpecification.Builder>(
				(filler, val) -> {
					filler.enabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));

		// Both conditions must hold. If KMS_MASTER_KEY_ID_PRESENT is false, ENCRYPTION_TYPE is
		// never read. The match is case-sensitive, so a type of "kms" leaves KMSMasterKeyId out of
		// the map.
		if (CFDynamoDbAttributes.KMS_MASTER_KEY_ID_PRESENT.get() && CFDynamoDbAttributes.ENCRYPTION_TYPE.get().equals("KMS")) {
			consumerMap.put("KMSMasterKeyId", new ConsumerValidator<SSESpecification.Builder>(
					(filler, val) -> {
						filler.kmsMasterKeyId(FieldTypecastUtil.INSTANCE.getStringProperty(val));
					}, 
					Arrays.asList(
								NotNullValidator.INSTANCE
							)
					));
		}

		// This is an exact string match: an attribute value of "TRUE" or "yes" leaves SSEType
		// unregistered.
		if (CFDynamoDbAttributes.ENCRYPTION_ENABLED.get().equals("true")) {
			consumerMap.put("SSEType", new ConsumerValidator<SSESpecification.Builder>(
					(filler, val) -> {
						filler.sseType(FieldTypecastUtil.INSTANCE.getStringProperty(val));
					}, 
					Arrays.asList(
								NotNullValidator.INSTANCE
							)
					));
		}
	}
	
	static CFDynamoSSESpecificationMetadata instance = null;

	/**
	 * Unlike the cached singletons in this package, each call replaces the static instance. The
	 * lock only serializes construction and the assignment.
	 */
	public static CFDynamoSSESpecificationMetadata getInstance() {
		synchronized (CFDynamoSSESpecificationMetadata.class) {
			instance = new CFDynamoSSESpecificationMetadata();
			return instance;
		}
	}
	
	/**
	 * This null initializer runs before the constructor body, whatever its place in the source, so
	 * the map assigned in the constructor is kept.
	 */
	ConsumerMap<SSESpecification.Builder> consumerMap = null;

	public ConsumerMap<SSESpecification.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<SSESpecification.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
