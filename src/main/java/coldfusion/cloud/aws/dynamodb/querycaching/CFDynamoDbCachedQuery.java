/*
 * Serializable cache entry that pairs a DynamoDB response map with its query details, operation
 * name and creation time. Each read hands back a new duplicate, so callers can add keys without
 * changing the stored map.
 */
package coldfusion.cloud.aws.dynamodb.querycaching;

import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Struct;

import java.io.Serializable;
import java.util.Map;

public class CFDynamoDbCachedQuery implements Serializable{
	
	private long creationTime;
	
	private Map queryResponseMap;
	
	private CFDynamoQueryDetails queryDetails;
	
	private String dyamnoOperation;
	
	public CFDynamoDbCachedQuery(CFDynamoQueryDetails key, Map value, String dyamnoOperation) {
		
		creationTime = System.currentTimeMillis();
		
		queryDetails = key;
		queryResponseMap = value;
		
		this.dyamnoOperation = dyamnoOperation;
	}
	
	public Map getQueryResponseMap() {
		
		Map cachedResponse = null;
		
		// Returns null if duplicate throws IllegalAccessException. A map that is not a
		// CaseSensitiveStruct must be a Struct, or the cast throws ClassCastException.
		try {
			if(queryResponseMap instanceof CaseSensitiveStruct) {
				cachedResponse = ((CaseSensitiveStruct)queryResponseMap).duplicate();
			}
			else {
				cachedResponse = ((Struct)queryResponseMap).duplicate();
			}
		} catch (IllegalAccessException e) {
		}
		
		return cachedResponse;
	}
}
