/*
 * Builds the shared table that maps DeleteItem input keys to setters on a DeleteItemRequest
 * builder. Each setter first converts the raw value with FieldTypecastUtil, as a string or as a
 * map. The return-option strings go straight to their setters. Key, ConditionExpression and the
 * two ExpressionAttribute maps also pass through CFDynamoDbUtils converters. getInstance creates
 * the lone instance on first use, and the constructor's puts fill the table unless setConsumerMap
 * later swaps it.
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

public class CFDynamoDeleteItemRequestMetadata {

  /**
   * Volatile for the double-checked locking in getInstance: the lock is taken only while this is
   * still null, and the second check inside the lock keeps a second instance from being built.
   */
  static volatile CFDynamoDeleteItemRequestMetadata instance = null;
  ConsumerMap<DeleteItemRequest.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteItemRequestMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteItemRequestMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteItemRequestMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteItemRequestMetadata() {

    consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    // Key is read as a map and converted by getKeyList. Only TableName and Key carry the
    // NotNullValidator list; every other entry passes null where the validator list goes.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    // ConditionExpression and ExpressionAttributeNames go through the percent-to-hash converters,
    // for a string and for a map respectively.
    consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
    consumerMap.put("ReturnConsumedCapacity", new ConsumerValidator<>((filler, val) -> filler.returnConsumedCapacity(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    consumerMap.put("ReturnItemCollectionMetrics", new ConsumerValidator<>((filler, val) -> filler.returnItemCollectionMetrics(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    consumerMap.put("ReturnValues", new ConsumerValidator<>((filler, val) -> filler.returnValues(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));
    consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    // Values are converted by getExprAttrValuesMap, whereas
    // CFDynamoDeleteItemWithTypeRequestMetadata converts both Key and values with
    // getAttributeValueMapWithDataType.
    consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));

  }

  public ConsumerMap<DeleteItemRequest.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * The new map is shared by all callers of the singleton.
   */
  public void setConsumerMap(ConsumerMap<DeleteItemRequest.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
