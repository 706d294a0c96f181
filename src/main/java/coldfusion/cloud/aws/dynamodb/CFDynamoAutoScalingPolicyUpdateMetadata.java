/*
 * Supplies a shared ConsumerMap for AutoScalingPolicyUpdate.Builder, created lazily by getInstance
 * with double-checked locking. Both keys are paired with NotNullValidator. The policy
 * configuration value is cast to a map and converted by CFDynamoDbUtils before it is set on the
 * builder.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.AutoScalingPolicyUpdate;

public class CFDynamoAutoScalingPolicyUpdateMetadata 
{
	static volatile CFDynamoAutoScalingPolicyUpdateMetadata instance = null;
	ConsumerMap<AutoScalingPolicyUpdate.Builder> consumerMap = new ConsumerMap<>();
	
	public static CFDynamoAutoScalingPolicyUpdateMetadata getInstance()
	{
		if(instance == null)
		{
			synchronized(CFDynamoAutoScalingPolicyUpdateMetadata.class)
			{
				if (instance == null) instance = new CFDynamoAutoScalingPolicyUpdateMetadata();
			}
		}
		
		return instance;
	}
	
	private CFDynamoAutoScalingPolicyUpdateMetadata()
	{
		consumerMap.put("PolicyName", new ConsumerValidator<>((filler,val) -> filler.policyName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(NotNullValidator.INSTANCE)));
		
		// The nested map goes through CFDynamoDbUtils.getTargetTrackingScalingPolicyConfiguration,
		// so the keys inside the configuration are handled by that helper and not by this map.
		consumerMap.put("TargetTrackingScalingPolicyConfiguration", new ConsumerValidator<>((filler,val) -> filler.targetTrackingScalingPolicyConfiguration(CFDynamoDbUtils.getTargetTrackingScalingPolicyConfiguration(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(NotNullValidator.INSTANCE)));
	}

	public ConsumerMap<AutoScalingPolicyUpdate.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared singleton, so every later getInstance caller sees the change.
	 */
	public void setConsumerMap(ConsumerMap<AutoScalingPolicyUpdate.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
}
