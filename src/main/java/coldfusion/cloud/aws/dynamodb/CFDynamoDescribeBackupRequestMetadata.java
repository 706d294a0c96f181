/*
 * Holds the shared table for a DescribeBackupRequest builder with one entry, "BackupArn". The
 * setter converts the raw value to a string with FieldTypecastUtil and is paired with a
 * NotNullValidator list. getInstance creates the lone instance on first use under double-checked
 * locking, and getConsumerMap returns its table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DescribeBackupRequest;

public class CFDynamoDescribeBackupRequestMetadata {

  static volatile CFDynamoDescribeBackupRequestMetadata instance = null;
  ConsumerMap<DescribeBackupRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDescribeBackupRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDescribeBackupRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDescribeBackupRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDescribeBackupRequestMetadata() {

    // The string goes to backupArn unchanged; unlike the expression keys in the delete tables, it
    // gets no percent-to-hash conversion.
    consumerMap.put("BackupArn", new ConsumerValidator<>((filler, val) -> filler.backupArn(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DescribeBackupRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Replaces the table on the shared singleton for all later callers.
   */
  public void setConsumerMap(ConsumerMap<DescribeBackupRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
