/*
 * Builds the mapping used to fill a CreateGlobalTableRequest.Builder. It covers the global table
 * name and a ReplicationGroup list whose entries are themselves filled through a nested mapping.
 * For each replica, getReplicaList creates a Replica.Builder and lets ValidatorFiller apply
 * CFDynamoReplicaMetadata's consumer map to that entry's input map. Both keys carry a
 * NotNullValidator. The instance is a lazily created, double-checked singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.runtime.Cast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.CreateGlobalTableRequest;
import software.amazon.awssdk.services.dynamodb.model.Replica;

public class CFDynamoCreateGlobalTableRequestMetadata {
	static volatile CFDynamoCreateGlobalTableRequestMetadata instance = null;

	ConsumerMap<CreateGlobalTableRequest.Builder> consumerMap = new ConsumerMap<CreateGlobalTableRequest.Builder>();

	public static CFDynamoCreateGlobalTableRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoCreateGlobalTableRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoCreateGlobalTableRequestMetadata();
			}
		}
		return instance;
	}

	private CFDynamoCreateGlobalTableRequestMetadata() {

		consumerMap.put("GlobalTableName", new ConsumerValidator<CreateGlobalTableRequest.Builder>(
				(filler, val) -> filler.globalTableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

		// The list is cast once by getListProperty and then element by element inside
		// getReplicaList.
		consumerMap.put("ReplicationGroup", new ConsumerValidator<CreateGlobalTableRequest.Builder>(
				(filler, val) -> filler.replicationGroup(getReplicaList(FieldTypecastUtil.INSTANCE
						.getListProperty(val))),
				Arrays.asList(NotNullValidator.INSTANCE)));
	}
	
	/**
	 * Converts each element of the input list into a built Replica and keeps the input order. For
	 * example, two input maps give a list of two Replica objects. An empty input gives an empty
	 * list. An element that Cast._Map cannot convert stops the whole conversion.
	 */
	public static final List getReplicaList(Object value) {
		List list = Cast._List(value);
		List resultList = new ArrayList();
		list.forEach((Object o) -> {
			Map map = Cast._Map(o);
			Replica.Builder builder = Replica.builder();
			// Fills the builder from the element's map using the replica field mapping. The object
			// is built only after filling, so every setter the mapping applies is included.
			ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoReplicaMetadata.getInstance().getConsumerMap());
			resultList.add(builder.build());
		});
		return resultList;
	}

	public ConsumerMap<CreateGlobalTableRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<CreateGlobalTableRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
