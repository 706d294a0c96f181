/*
 * Holds the shared table for a DeleteRequest builder with one entry, "Key". The raw value is read
 * as a map and converted by getAttributeValueMapWithDataType, where CFDynamoDeleteRequestMetadata
 * uses getAttributeValueMap. The entry carries a NotNullValidator list. getInstance lazily creates
 * the lone instance, whose constructor fills the table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteRequest;

public class CFDynamoDeleteWithTypeRequestMetadata {

  static volatile CFDynamoDeleteWithTypeRequestMetadata instance = null;
  ConsumerMap<DeleteRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteWithTypeRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteWithTypeRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteWithTypeRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteWithTypeRequestMetadata() {

    // Key is the table's only entry, so a DeleteRequest builder filled from this table gets a key
    // and nothing else.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DeleteRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  public void setConsumerMap(ConsumerMap<DeleteRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
