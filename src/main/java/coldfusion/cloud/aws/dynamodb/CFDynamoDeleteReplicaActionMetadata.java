/*
 * Holds one shared table with a single entry, "RegionName". Its setter converts the raw value to a
 * string with FieldTypecastUtil and passes it to a DeleteReplicaAction builder, paired with a
 * NotNullValidator list. getInstance creates the lone instance on first use with double-checked
 * locking, and the private constructor fills the table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteReplicaAction;

public class CFDynamoDeleteReplicaActionMetadata {

  static volatile CFDynamoDeleteReplicaActionMetadata instance = null;
  ConsumerMap<DeleteReplicaAction.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteReplicaActionMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteReplicaActionMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteReplicaActionMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteReplicaActionMetadata() {

    consumerMap.put("RegionName", new ConsumerValidator<>((filler, val) -> filler.regionName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DeleteReplicaAction.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Swaps the table on the singleton, so every later getConsumerMap call returns the new map.
   */
  public void setConsumerMap(ConsumerMap<DeleteReplicaAction.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
