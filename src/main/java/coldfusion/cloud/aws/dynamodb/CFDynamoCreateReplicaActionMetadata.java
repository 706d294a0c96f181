package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.CreateReplicaAction;

/**
 * Only RegionName is mapped, and it carries a NotNullValidator.
 */
public class CFDynamoCreateReplicaActionMetadata {
	static volatile CFDynamoCreateReplicaActionMetadata instance = null;

	ConsumerMap<CreateReplicaAction.Builder> consumerMap = new ConsumerMap<CreateReplicaAction.Builder>();

	/**
	 * The instance is built lazily and shared, so all callers get the same consumer map.
	 */
	public static CFDynamoCreateReplicaActionMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoCreateReplicaActionMetadata.class) {
				if (instance == null) instance = new CFDynamoCreateReplicaActionMetadata();
			}
		}
		return instance;
	}

	private CFDynamoCreateReplicaActionMetadata() {

		consumerMap.put("RegionName", new ConsumerValidator<CreateReplicaAction.Builder>(
				(filler, val) -> filler.regionName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

	}

	public ConsumerMap<CreateReplicaAction.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<CreateReplicaAction.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
