/*
 * Builds the shared table of setters for a DeleteItemRequest builder, with the same eight keys as
 * CFDynamoDeleteItemRequestMetadata. Here Key and ExpressionAttributeValues are both converted
 * with CFDynamoDbUtils.getAttributeValueMapWithDataType instead of getKeyList and
 * getExprAttrValuesMap. Each setter first converts the raw value to a string or a map through
 * FieldTypecastUtil. The lone instance is created lazily in getInstance, and its constructor is
 * the only code here that fills the table.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbUtils;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.DeleteItemRequest;

public class CFDynamoDeleteItemWithTypeRequestMetadata {

  /**
   * Volatile, so that a thread that sees it non-null outside the lock in getInstance also sees the
   * table that the constructor filled.
   */
  static volatile CFDynamoDeleteItemWithTypeRequestMetadata instance = null;
  ConsumerMap<DeleteItemRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteItemWithTypeRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteItemWithTypeRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteItemWithTypeRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteItemWithTypeRequestMetadata() {

    consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    // Key and ExpressionAttributeValues use the same converter, so both maps must be in the shape
    // getAttributeValueMapWithDataType accepts. Key carries the NotNullValidator list, but
    // ExpressionAttributeValues passes null.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
    consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler, val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    consumerMap.put("ReturnItemCollectionMetrics", new ConsumerValidator<>((filler, val) -> filler.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    // These three options are passed to their builder setters as plain strings, with no conversion
    // beyond getStringProperty.
    consumerMap.put("ReturnValues", new ConsumerValidator<>((filler, val) -> filler.returnValues(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getAttributeValueMapWithDataType(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

  }

  public ConsumerMap<DeleteItemRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Replaces the table for every user of the singleton, not just for the caller.
   */
  public void setConsumerMap(ConsumerMap<DeleteItemRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
