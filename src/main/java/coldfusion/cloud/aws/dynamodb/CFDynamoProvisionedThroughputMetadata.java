/*
 * Supplies the ConsumerValidator table for ProvisionedThroughput: ReadCapacityUnits and
 * WriteCapacityUnits each map to a lambda that casts the value with getLongProperty and sets it on
 * a ProvisionedThroughput.Builder. Both entries carry NotNullValidator in their validator list,
 * unlike the optional fields in the sibling metadata classes, which pass null. The singleton is
 * created lazily under double-checked locking.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.cloud.validator.Validator;

import java.util.Arrays;

import software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughput;

public class CFDynamoProvisionedThroughputMetadata {

    static volatile CFDynamoProvisionedThroughputMetadata instance = null;
    ConsumerMap<ProvisionedThroughput.Builder> consumerMap;


    public static CFDynamoProvisionedThroughputMetadata getInstance() {
        if (instance == null) {
            synchronized (CFDynamoProvisionedThroughputMetadata.class) {
                // The repeated null check inside the lock stops two threads that both saw null
                // outside it from each building an instance. Because instance is volatile, readers
                // can skip the lock once it is set.
                if (instance == null) instance = new CFDynamoProvisionedThroughputMetadata();
            }
        }

        return instance;
    }

    private CFDynamoProvisionedThroughputMetadata() {
        consumerMap = new ConsumerMap<>();
        consumerMap.put(
                "ReadCapacityUnits",
                new ConsumerValidator<>(
                        (filler, val) -> filler.readCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
        consumerMap.put(
                "WriteCapacityUnits",
                new ConsumerValidator<>(
                        (filler, val) -> filler.writeCapacityUnits(FieldTypecastUtil.INSTANCE.getLongProperty(val)),
                        Arrays.asList(new Validator[]{NotNullValidator.INSTANCE}))
        );
    }

    public ConsumerMap<ProvisionedThroughput.Builder> getConsumerMap() {
        return consumerMap;
    }

    public void setConsumerMap(ConsumerMap<ProvisionedThroughput.Builder> consumerMap) {
        this.consumerMap = consumerMap;
    }
}
