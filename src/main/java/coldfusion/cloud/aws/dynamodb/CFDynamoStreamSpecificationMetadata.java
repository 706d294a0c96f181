/*
 * Builds the consumer map for a StreamSpecification builder. StreamEnabled is always registered
 * with NotNullValidator. StreamViewType is added only when
 * CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT is true at construction time, and getInstance
 * constructs a new object on each call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.StreamSpecification;

public class CFDynamoStreamSpecificationMetadata {

	private CFDynamoStreamSpecificationMetadata() {
		consumerMap = new ConsumerMap<StreamSpecification.Builder>();

		consumerMap.put("StreamEnabled", new ConsumerValidator<StreamSpecification.Builder>(
				(filler, val) -> {
					filler.streamEnabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		// The flag is read once per construction. When it is false, the map has no StreamViewType
		// entry at all.
		if (CFDynamoDbAttributes.STREAM_VIEW_TYPE_PRESENT.get()) {
			consumerMap.put("StreamViewType", new ConsumerValidator<StreamSpecification.Builder>(
					(filler, val) -> {
						filler.streamViewType(FieldTypecastUtil.INSTANCE.getStringProperty(val));
					}, 
					Arrays.asList(
								NotNullValidator.INSTANCE
							)
					));
		}
	}
	
	static CFDynamoStreamSpecificationMetadata instance = null;

	/**
	 * Creates and stores a new instance on each call instead of caching one, so the conditional
	 * entry follows the current attribute value.
	 */
	public static CFDynamoStreamSpecificationMetadata getInstance() {
		synchronized (CFDynamoStreamSpecificationMetadata.class) {
			instance = new CFDynamoStreamSpecificationMetadata();
			return instance;
		}
	}
	
	/**
	 * The null initializer runs before the constructor body, so the map assigned there is kept.
	 */
	ConsumerMap<StreamSpecification.Builder> consumerMap = null;
	
	public ConsumerMap<StreamSpecification.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<StreamSpecification.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
