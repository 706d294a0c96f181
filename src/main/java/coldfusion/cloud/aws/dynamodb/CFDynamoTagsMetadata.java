/*
 * Keeps one lazily created instance whose consumer map fills a Tag builder from its Key and Value
 * entries. Both values are cast to strings with FieldTypecastUtil. Only Key carries
 * NotNullValidator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.Tag;

public class CFDynamoTagsMetadata {

	static volatile CFDynamoTagsMetadata instance = null;
	
	/**
	 * Double-checked locking over the volatile field, so construction runs at most once.
	 */
	public static CFDynamoTagsMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoTagsMetadata.class) {
				if (instance == null) instance = new CFDynamoTagsMetadata();
			}
		}
		return instance;
	}
	
	ConsumerMap<Tag.Builder> consumerMap = new ConsumerMap<Tag.Builder>();
	
	private CFDynamoTagsMetadata() {

		consumerMap.put("Key", new ConsumerValidator<Tag.Builder>(
				(filler, val) -> {
					filler.key(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		// Registered with a null validator list, so Value has no NotNullValidator, unlike Key.
		consumerMap.put("Value", new ConsumerValidator<Tag.Builder>(
				(filler, val) -> {
					filler.value(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, null));
		
	}

	public ConsumerMap<Tag.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<Tag.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
