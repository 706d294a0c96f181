/*
 * Builds the lazily created, shared ConsumerMap that fills an AutoScalingSettingsUpdate.Builder
 * from named values. Every entry is registered with a null validator list, unlike the policy and
 * configuration maps. Each lambda casts the value with FieldTypecastUtil to the type its builder
 * setter takes: boolean, string, long, or a map that CFDynamoDbUtils converts into an
 * AutoScalingPolicyUpdate.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;

import software.amazon.awssdk.services.dynamodb.model.AutoScalingSettingsUpdate;

public class CFDynamoAutoScalingSettingsUpdateMetadata 
{
	/**
	 * Volatile and checked twice in getInstance, so concurrent first callers share one fully built
	 * instance.
	 */
	static volatile CFDynamoAutoScalingSettingsUpdateMetadata instance = null;
	ConsumerMap<AutoScalingSettingsUpdate.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoAutoScalingSettingsUpdateMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoAutoScalingSettingsUpdateMetadata.class)
			{
				if (instance == null) instance = new CFDynamoAutoScalingSettingsUpdateMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoAutoScalingSettingsUpdateMetadata()
	{
		consumerMap.put("AutoScalingDisabled", new ConsumerValidator<>((filler,val) -> filler.autoScalingDisabled(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)), null));
		
		consumerMap.put("AutoScalingRoleArn", new ConsumerValidator<>((filler,val) -> filler.autoScalingRoleArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
		
		consumerMap.put("MaximumUnits", new ConsumerValidator<>((filler,val) -> filler.maximumUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)), null));
		
		consumerMap.put("MinimumUnits", new ConsumerValidator<>((filler,val) -> filler.minimumUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)), null));
		
		consumerMap.put("ScalingPolicyUpdate", new ConsumerValidator<>((filler,val) -> filler.scalingPolicyUpdate(CFDynamoDbUtils.getAutoScalingPolicyUpdate(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
	}

	public ConsumerMap<AutoScalingSettingsUpdate.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<AutoScalingSettingsUpdate.Builder> consumerMap) {
		// Swapping the map affects every user of the singleton.
		this.consumerMap = consumerMap;
	}
}
