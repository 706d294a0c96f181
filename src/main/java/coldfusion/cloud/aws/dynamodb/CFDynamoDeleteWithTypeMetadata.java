/*
 * Builds the shared table for a Delete builder with the same six keys as CFDynamoDeleteMetadata.
 * Key and ExpressionAttributeValues are both converted by getAttributeValueMapWithDataType instead
 * of getKeyList and getExprAttrValuesMap. Each setter first converts the raw value through
 * FieldTypecastUtil. getInstance creates the lone instance on first use, and the constructor fills
 * the table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.Delete;

public class CFDynamoDeleteWithTypeMetadata {

  /**
   * Volatile so that a thread skipping the lock in getInstance sees a fully built table.
   */
  static volatile CFDynamoDeleteWithTypeMetadata instance = null;
  ConsumerMap<Delete.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteWithTypeMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteWithTypeMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteWithTypeMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteWithTypeMetadata() {

    consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    // Converted with replacePercentToHashInStr, as in CFDynamoDeleteMetadata and the DeleteItem
    // tables.
    consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
    // Only TableName and Key carry the NotNullValidator list.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    // Uses the same converter as Key, so attribute values are expected in the same shape as the
    // Key map.
    consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    // Passed through as a plain string, with no conversion beyond getStringProperty.
    consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<>((filler, val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));

  }

  public ConsumerMap<Delete.Builder> getConsumerMap() {
    return consumerMap;
  }

  public void setConsumerMap(ConsumerMap<Delete.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
