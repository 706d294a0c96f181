/*
 * Provides one shared ConsumerMap that maps four named values onto an
 * AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.Builder. getInstance creates the
 * singleton on first use under a class lock. The constructor registers every key with
 * NotNullValidator and with a lambda that casts the value using FieldTypecastUtil.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.AutoScalingTargetTrackingScalingPolicyConfigurationUpdate;

public class CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata 
{
	/**
	 * Volatile, so the double-checked read in getInstance never returns an instance whose map is
	 * still being filled.
	 */
	static volatile CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata instance = null;
	ConsumerMap<AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata.class)
			{
				if (instance == null) instance = new CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata()
	{
		consumerMap.put("DisableScaleIn", new ConsumerValidator<>((filler,val) -> filler.disableScaleIn(FieldTypecastUtil.INSTANCE.getBooleanProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		
		// Both cooldowns are cast to Integer, while TargetValue is cast to Double, to match the
		// parameter types of the builder setters.
		consumerMap.put("ScaleInCooldown", new ConsumerValidator<>((filler,val) -> filler.scaleInCooldown(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		
		consumerMap.put("ScaleOutCooldown", new ConsumerValidator<>((filler,val) -> filler.scaleOutCooldown(FieldTypecastUtil.INSTANCE.getIntegerProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		
		consumerMap.put("TargetValue", new ConsumerValidator<>((filler,val) -> filler.targetValue(FieldTypecastUtil.INSTANCE.getDoubleProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
	}

	/**
	 * Returns the live shared map, not a copy, so any edit made through it reaches every caller.
	 */
	public ConsumerMap<AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
