/*
 * Keeps one lazily created instance whose consumer map fills a TagResourceRequest builder.
 * ResourceArn is cast to a string and carries NotNullValidator. Tags is cast to a list and
 * converted with CFDynamoDbUtils.getTagList before it reaches the builder.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.TagResourceRequest;

public class CFDynamoTagResourceRequestMetadata {

	static volatile CFDynamoTagResourceRequestMetadata instance = null;
	
	/**
	 * Double-checked locking on the volatile instance field: only one instance is built, and later
	 * calls skip the lock.
	 */
	public static CFDynamoTagResourceRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoTagResourceRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoTagResourceRequestMetadata();
			}
		}
		return instance;
	}
	
	ConsumerMap<TagResourceRequest.Builder> consumerMap = new ConsumerMap<TagResourceRequest.Builder>();
	
	private CFDynamoTagResourceRequestMetadata() {

		consumerMap.put("ResourceArn", new ConsumerValidator<TagResourceRequest.Builder>(
				(filler, val) -> {
					filler.resourceArn(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		consumerMap.put("Tags", new ConsumerValidator<TagResourceRequest.Builder>(
				(filler, val) -> {
					// The raw value is cast with getListProperty, and getTagList then turns that
					// list into the SDK tag list for the builder.
					filler.tags(CFDynamoDbUtils.getTagList(FieldTypecastUtil.INSTANCE.getListProperty(val)));
				}, null));
		
	}

	public ConsumerMap<TagResourceRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<TagResourceRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
