/*
 * Keeps one lazily created instance whose consumer map fills a TimeToLiveSpecification builder.
 * Enabled is cast with getBooleanProperty and AttributeName with getStringProperty. Both keys
 * carry NotNullValidator.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.TimeToLiveSpecification;

public class CFDynamoTimeToLiveSpecificationMetadata {

	static volatile CFDynamoTimeToLiveSpecificationMetadata instance = null;
	
	/**
	 * Double-checked locking over the volatile instance; the lock is taken only before the first
	 * instance exists.
	 */
	public static CFDynamoTimeToLiveSpecificationMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoTimeToLiveSpecificationMetadata.class) {
				if (instance == null) instance = new CFDynamoTimeToLiveSpecificationMetadata();
			}
		}
		return instance;
	}
	
	ConsumerMap<TimeToLiveSpecification.Builder> consumerMap = new ConsumerMap<TimeToLiveSpecification.Builder>();
	
	private CFDynamoTimeToLiveSpecificationMetadata() {

		consumerMap.put("Enabled", new ConsumerValidator<TimeToLiveSpecification.Builder>(
				(filler, val) -> {
					filler.enabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
		// Like Enabled, AttributeName has NotNullValidator in its validator list.
		consumerMap.put("AttributeName", new ConsumerValidator<TimeToLiveSpecification.Builder>(
				(filler, val) -> {
					filler.attributeName(FieldTypecastUtil.INSTANCE.getStringProperty(val));
				}, 
				Arrays.asList(
							NotNullValidator.INSTANCE
						)
				));
		
	}

	public ConsumerMap<TimeToLiveSpecification.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<TimeToLiveSpecification.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
}
