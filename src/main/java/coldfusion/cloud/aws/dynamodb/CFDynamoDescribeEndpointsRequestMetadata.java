/*
 * Lazily created singleton that owns a ConsumerMap for DescribeEndpointsRequest builders; the
 * constructor registers no entries, so the map stays empty unless a caller swaps one in with
 * setConsumerMap.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;

import software.amazon.awssdk.services.dynamodb.model.DescribeEndpointsRequest;

public class CFDynamoDescribeEndpointsRequestMetadata {
	
	static volatile CFDynamoDescribeEndpointsRequestMetadata instance = null;
	ConsumerMap<DescribeEndpointsRequest.Builder> consumerMap = new ConsumerMap<DescribeEndpointsRequest.Builder>();

	public static CFDynamoDescribeEndpointsRequestMetadata getInstance() {
		if (instance == null) {
			synchronized (CFDynamoDescribeEndpointsRequestMetadata.class) {
				// The second null check inside the lock stops two threads that both passed the
				// outer check from creating two instances.
				if (instance == null) instance = new CFDynamoDescribeEndpointsRequestMetadata();
			}
		}
		return instance;
	}

	private CFDynamoDescribeEndpointsRequestMetadata() {
        /*empty constructor*/
	}

	public ConsumerMap<DescribeEndpointsRequest.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<DescribeEndpointsRequest.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
