/*
 * Holds one shared table with a single entry, "IndexName", for filling a
 * DeleteGlobalSecondaryIndexAction builder. Its setter turns the raw value into a string with
 * FieldTypecastUtil and passes it to indexName, and it is paired with a one-element
 * NotNullValidator list. getInstance builds the lone instance on first use, the private
 * constructor fills the table, and callers read it through getConsumerMap.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteGlobalSecondaryIndexAction;

public class CFDynamoDeleteGlobalSecondaryIndexActionMetadata {

  /**
   * Volatile, so that when getInstance skips the lock because this is non-null, it sees the
   * instance after its constructor has finished filling the table.
   */
  static volatile CFDynamoDeleteGlobalSecondaryIndexActionMetadata instance = null;
  ConsumerMap<DeleteGlobalSecondaryIndexAction.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteGlobalSecondaryIndexActionMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteGlobalSecondaryIndexActionMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteGlobalSecondaryIndexActionMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteGlobalSecondaryIndexActionMetadata() {

    consumerMap.put("IndexName", new ConsumerValidator<>((filler, val) -> filler.indexName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DeleteGlobalSecondaryIndexAction.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Replaces the table on the shared singleton, so every later caller of
   * getInstance().getConsumerMap() gets the new map.
   */
  public void setConsumerMap(ConsumerMap<DeleteGlobalSecondaryIndexAction.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
