/*
 * Registers the two input keys, TableName and BackupName, that fill a CreateBackupRequest.Builder.
 * Each entry casts its value to a string and carries a NotNullValidator. The mapping is built once
 * and handed out through a lazily created, double-checked singleton.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.CreateBackupRequest;

public class CFDynamoCreateBackupRequestMetadata {
	static volatile CFDynamoCreateBackupRequestMetadata instance = null;

	ConsumerMap<CreateBackupRequest.Builder> consumerMap = new ConsumerMap<CreateBackupRequest.Builder>();

	/**
	 * The first call builds the instance under the class lock. Later calls return the volatile
	 * field without locking.
	 */
	public static CFDynamoCreateBackupRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoCreateBackupRequestMetadata.class) {
				if (instance == null) instance = new CFDynamoCreateBackupRequestMetadata();
			}
		}
		return instance;
	}

	private CFDynamoCreateBackupRequestMetadata() {

		consumerMap.put("TableName", new ConsumerValidator<CreateBackupRequest.Builder>(
				(filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));
		// Set in the same way as TableName: a string cast, then the builder setter.
		consumerMap.put("BackupName", new ConsumerValidator<CreateBackupRequest.Builder>(
				(filler, val) -> filler.backupName(FieldTypecastUtil.INSTANCE.getStringProperty(val)),
				Arrays.asList(NotNullValidator.INSTANCE)));
	}

	public ConsumerMap<CreateBackupRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	/**
	 * Swaps the map held by the shared instance, and every later getConsumerMap caller sees it.
	 */
	public void setConsumerMap(ConsumerMap<CreateBackupRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
