/*
 * Keeps one lazily created instance whose consumer map fills a TransactGetItem builder from a
 * single Get key. The nested map under Get is turned into a Get object by buildGet. buildGet
 * reuses the consumer map from CFDynamoGetMetadata, so the keys a Get accepts here are the ones
 * that class registers.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.Get;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItem;

public class CFDynamoTransactGetItemMetadata {

	static volatile CFDynamoTransactGetItemMetadata instance = null;
	
	public static CFDynamoTransactGetItemMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoTransactGetItemMetadata.class) {
				if (instance == null) instance = new CFDynamoTransactGetItemMetadata();
			}
		}
		return instance;
	}
	
	ConsumerMap<TransactGetItem.Builder> consumerMap = new ConsumerMap<TransactGetItem.Builder>();
	
	private CFDynamoTransactGetItemMetadata() {

		consumerMap.put("Get", new ConsumerValidator<TransactGetItem.Builder>(
				(filler, val) -> {
					// The value is cast with getMapProperty, and buildGet turns it into a Get that
					// the builder stores.
					filler.get(buildGet(FieldTypecastUtil.INSTANCE.getMapProperty(val)));
				}, null));
	}

	public ConsumerMap<TransactGetItem.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<TransactGetItem.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}
	
	/**
	 * Starts a fresh Get.Builder, has ValidatorFiller.fillObject fill it from map using
	 * CFDynamoGetMetadata's consumer map, then builds it. Any exception from fillObject ends the
	 * call before a Get is built.
	 */
	private static final Get buildGet(Map map) {
		Get.Builder builder = Get.builder();
		ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoGetMetadata.getInstance().getConsumerMap());
		return builder.build();
	}
	
}
