/*
 * Builds the shared table for a Delete builder, covering TableName, ConditionExpression, Key, both
 * ExpressionAttribute maps and ReturnValuesOnConditionCheckFailure. Key uses getKeyList and the
 * values use getExprAttrValuesMap, as in CFDynamoDeleteItemRequestMetadata. The
 * ReturnConsumedCapacity, ReturnItemCollectionMetrics and ReturnValues keys of that table have no
 * entry here. getInstance lazily creates the lone instance, and getConsumerMap hands out its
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

import software.amazon.awssdk.services.dynamodb.model.Delete;

public class CFDynamoDeleteMetadata {

  /**
   * Volatile so that the unlocked null check in getInstance reads a fully constructed instance.
   */
  static volatile CFDynamoDeleteMetadata instance = null;
  ConsumerMap<Delete.Builder> consumerMap = new ConsumerMap<>();

  public static CFDynamoDeleteMetadata getInstance() {
    if (instance == null) {
      synchronized (CFDynamoDeleteMetadata.class) {
        if (instance == null) instance = new CFDynamoDeleteMetadata();
      }
    }
    return instance;
  }

  private CFDynamoDeleteMetadata() {

    consumerMap.put("TableName", new ConsumerValidator<>((filler, val) -> filler.tableName(FieldTypecastUtil.INSTANCE.getStringProperty(val)), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    // As in the DeleteItem tables, ConditionExpression goes through replacePercentToHashInStr,
    // as ExpressionAttributeNames below goes through replacePercentToHashInMap.
    consumerMap.put("ConditionExpression", new ConsumerValidator<>((filler, val) -> filler.conditionExpression(CFDynamoDbUtils.replacePercentToHashInStr(FieldTypecastUtil.INSTANCE.getStringProperty(val))), null));
    // Key carries the NotNullValidator list, as TableName does; the other four entries pass null
    // where the validator list goes.
    consumerMap.put("Key", new ConsumerValidator<>((filler, val) -> filler.key(CFDynamoDbUtils.getKeyList(FieldTypecastUtil.INSTANCE.getMapProperty(val))), Arrays.asList(new Validator[]{NotNullValidator.INSTANCE})));
    consumerMap.put("ExpressionAttributeNames", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeNames(CFDynamoDbUtils.replacePercentToHashInMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    consumerMap.put("ExpressionAttributeValues", new ConsumerValidator<>((filler, val) -> filler.expressionAttributeValues(CFDynamoDbUtils.getExprAttrValuesMap(FieldTypecastUtil.INSTANCE.getMapProperty(val))), null));
    // Passed as a plain string; this is the only entry here that has no counterpart among the
    // DeleteItem keys.
    consumerMap.put("ReturnValuesOnConditionCheckFailure", new ConsumerValidator<>((filler, val) -> filler.returnValuesOnConditionCheckFailure(FieldTypecastUtil.INSTANCE.getStringProperty(val)), null));

  }

  public ConsumerMap<Delete.Builder> getConsumerMap() {
    return consumerMap;
  }

  /**
   * Affects every caller, since the table belongs to the shared instance.
   */
  public void setConsumerMap(ConsumerMap<Delete.Builder> consumerMap) {
    this.consumerMap = consumerMap;
  }

}
