/*
 * Maps input keys to setters on a CreateGlobalSecondaryIndexAction.Builder. Scalar values are cast
 * directly. Nested structures such as the key schema list, the projection map and the throughput
 * map are converted by CFDynamoDbUtils helpers before they are set. IndexName, KeySchema and
 * Projection carry a NotNullValidator, and ProvisionedThroughput has none. The map is created once
 * and shared through a double-checked singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.CreateGlobalSecondaryIndexAction;

public class CFDynamoCreateGlobalSecondaryIndexActionMetadata {
	static volatile CFDynamoCreateGlobalSecondaryIndexActionMetadata instance = null;

	ConsumerMap<CreateGlobalSecondaryIndexAction.Builder> consumerMap = new ConsumerMap<CreateGlobalSecondaryIndexAction.Builder>();

	/**
	 * Double-checked lazy creation: only the first thread that finds the field null builds the
	 * instance under the class lock.
	 */
	public static CFDynamoCreateGlobalSecondaryIndexActionMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoCreateGlobalSecondaryIndexActionMetadata.class) {
				if (instance == null) instance = new CFDynamoCreateGlobalSecondaryIndexActionMetadata();
			}
		}
		return instance;
	}

	private CFDynamoCreateGlobalSecondaryIndexActionMetadata() {

		consumerMap.put("IndexName", new ConsumerValidator<CreateGlobalSecondaryIndexAction.Builder>(
				(filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

		// The value must cast to a list. Each element is turned into a key schema element by
		// getKeySchemaElementList.
		consumerMap.put("KeySchema",
				new ConsumerValidator<CreateGlobalSecondaryIndexAction.Builder>(
						(filler, val) -> filler.keySchema(
								CFDynamoDbUtils.getKeySchemaElementList(FieldTypecastUtil.INSTANCE.getListProperty(val))),
						Arrays.asList(NotNullValidator.INSTANCE)));

		// The value is cast to a map and then converted into a Projection by
		// CFDynamoDbUtils.getProjection.
		consumerMap.put("Projection",
				new ConsumerValidator<CreateGlobalSecondaryIndexAction.Builder>(
						(filler, val) -> filler.projection(CFDynamoDbUtils.getProjection(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
						Arrays.asList(NotNullValidator.INSTANCE)));

		// This entry passes null instead of a validator list. Its map is converted by
		// getProvisionedThroughput.
		consumerMap.put("ProvisionedThroughput", new ConsumerValidator<CreateGlobalSecondaryIndexAction.Builder>(
				(filler, val) -> filler.provisionedThroughput(
						CFDynamoDbUtils.getProvisionedThroughput(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
						null));
	}

	public ConsumerMap<CreateGlobalSecondaryIndexAction.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map on the shared singleton for all callers.
	 */
	public void setConsumerMap(ConsumerMap<CreateGlobalSecondaryIndexAction.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
