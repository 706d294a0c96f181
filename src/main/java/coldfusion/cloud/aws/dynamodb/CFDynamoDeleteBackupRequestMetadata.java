/*
 * Maps the single input key BackupArn to the matching setter on a DeleteBackupRequest.Builder. The
 * value is cast to a string and carries a NotNullValidator. The mapping is built once and shared
 * through a lazily created singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteBackupRequest;

public class CFDynamoDeleteBackupRequestMetadata {
	/**
	 * Volatile so that the unlocked read in getInstance never sees a partly built instance.
	 */
	static volatile CFDynamoDeleteBackupRequestMetadata instance = null;

	ConsumerMap<DeleteBackupRequest.Builder> consumerMap = new ConsumerMap<DeleteBackupRequest.Builder>();

	/**
	 * The lock is taken only while the field is still null. The inner check keeps a second waiting
	 * thread from building another instance.
	 */
	public static CFDynamoDeleteBackupRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoDeleteBackupRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoDeleteBackupRequestMetadata();
			}
		}
		return instance;
	}

	private CFDynamoDeleteBackupRequestMetadata() {

		// BackupArn is the only registered key.
		consumerMap.put("BackupArn", new ConsumerValidator<DeleteBackupRequest.Builder>(
				(filler, val) -> filler.backupArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));

	}

	public ConsumerMap<DeleteBackupRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Replaces the map held by the shared singleton, and every later caller of getConsumerMap sees
	 * the change.
	 */
	public void setConsumerMap(ConsumerMap<DeleteBackupRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
