/*
 * Holds the shared table for a DeleteRequest builder with one entry, "Key". The raw value is read
 * as a map and converted with CFDynamoDbUtils.getAttributeValueMap, and the entry carries a
 * NotNullValidator list. getInstance lazily creates the lone instance, whose constructor fills the
 * table.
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

public class CFDynamoDeleteRequestMetadata {

  static volatile CFDynamoDeleteRequestMetadata instance = null;
  ConsumerMap<DeleteRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteRequestMetadata() {

    // Uses getAttributeValueMap, a third converter: CFDynamoDeleteWithTypeRequestMetadata uses
    // getAttributeValueMapWithDataType for the same builder, and the DeleteItem tables use
    // getKeyList.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
  }

  public ConsumerMap<DeleteRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  public void setConsumerMap(ConsumerMap<DeleteRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
