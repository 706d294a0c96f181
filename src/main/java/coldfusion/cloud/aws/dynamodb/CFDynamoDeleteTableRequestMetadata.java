/*
 * Holds the shared table for a DeleteTableRequest builder with one entry, "TableName". The setter
 * converts the raw value to a string and is paired with a NotNullValidator list. getInstance
 * builds the lone instance on first use, and getConsumerMap returns its table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteTableRequest;

public class CFDynamoDeleteTableRequestMetadata {

  static volatile CFDynamoDeleteTableRequestMetadata instance = null;
  ConsumerMap<DeleteTableRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteTableRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteTableRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteTableRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteTableRequestMetadata() {

    consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DeleteTableRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Replaces the table seen by every caller of the singleton.
   */
  public void setConsumerMap(ConsumerMap<DeleteTableRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
