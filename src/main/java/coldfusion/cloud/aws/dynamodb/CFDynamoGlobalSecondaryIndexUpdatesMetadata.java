/*
 * Builds, for each input map, a ConsumerMap for a GlobalSecondaryIndexUpdate builder that holds
 * one of three actions, Create, Update or Delete, or none. Each registered handler converts its
 * value with getMapProperty and hands it to a static helper. That helper fills the matching action
 * builder through ValidatorFiller, using the action's own metadata singleton, and returns the
 * built action. Unlike the other metadata classes here, getInstance constructs a new object on
 * every call.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;

import java.util.Arrays;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.CreateGlobalSecondaryIndexAction;
import software.amazon.awssdk.services.dynamodb.model.DeleteGlobalSecondaryIndexAction;
import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndexUpdate;
import software.amazon.awssdk.services.dynamodb.model.UpdateGlobalSecondaryIndexAction;

public class CFDynamoGlobalSecondaryIndexUpdatesMetadata 
{
	/**
	 * Not volatile, and overwritten on every getInstance call; callers should use the returned
	 * object, since another thread may replace this field right after.
	 */
	static CFDynamoGlobalSecondaryIndexUpdatesMetadata instance = null;
	ConsumerMap<GlobalSecondaryIndexUpdate.Builder> consumerMap = null;

	public static CFDynamoGlobalSecondaryIndexUpdatesMetadata getInstance(Map map) 
	{
    	
    	   // A new instance is built for every map, since the registered action depends on its keys
    	   synchronized (CFDynamoGlobalSecondaryIndexUpdatesMetadata.class) 
    	   {
    	       // Runs under the class lock, so this thread's write to instance and its return of
    	       // that same object cannot be interleaved with another caller's write.
    	       instance = new CFDynamoGlobalSecondaryIndexUpdatesMetadata(map);
    	       return instance;
    	   }
   }
    /**
     * Only the first key found, in the order Create, Update, Delete, is registered. A map with
     * both Create and Delete yields a handler for Create alone, and a map with none of them leaves
     * consumerMap empty. A null map throws NullPointerException at containsKey.
     */
    private CFDynamoGlobalSecondaryIndexUpdatesMetadata(Map map)
    {
    		consumerMap = new ConsumerMap<GlobalSecondaryIndexUpdate.Builder>();
    		if(map.containsKey("Create")) {
    			consumerMap.put(
    					"Create",
    					new ConsumerValidator<GlobalSecondaryIndexUpdate.Builder>(
    					(filler, val) -> filler.create(getCreateGlobalSecIndex(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
    					Arrays.asList(NotNullValidator.INSTANCE)
    					)
    					);
    		}else if(map.containsKey("Update")) {
    			consumerMap.put(
    					"Update",
    					new ConsumerValidator<GlobalSecondaryIndexUpdate.Builder>(
    					(filler, val) -> filler.update(getUpdateGlobalSecIndex(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
    					Arrays.asList(NotNullValidator.INSTANCE)
    					)
    					);
    		}else if(map.containsKey("Delete")) {
    			consumerMap.put(
    					"Delete",
    					new ConsumerValidator<GlobalSecondaryIndexUpdate.Builder>(
    					(filler, val) -> filler.delete(getDeleteGlobalSecIndex(FieldTypecastUtil.INSTANCE.getMapProperty(val))),
    					Arrays.asList(NotNullValidator.INSTANCE)
    					)
    					);
    		}
    }
    
    /**
     * Passes a fresh builder, the given map and the create-action handler table to
     * ValidatorFiller.fillObject, then builds whatever the builder holds.
     */
    public static CreateGlobalSecondaryIndexAction getCreateGlobalSecIndex(Map value) {
    	CreateGlobalSecondaryIndexAction.Builder builder = CreateGlobalSecondaryIndexAction.builder();
    	ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoCreateGlobalSecondaryIndexActionMetadata.getInstance().getConsumerMap());
    	return builder.build();
    }
    
    public static UpdateGlobalSecondaryIndexAction getUpdateGlobalSecIndex(Map value) {
    	software.amazon.awssdk.services.dynamodb.model.UpdateGlobalSecondaryIndexAction.Builder builder = UpdateGlobalSecondaryIndexAction.builder();
    	ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoUpdateGlobalSecondaryIndexActionMetadata.getInstance().getConsumerMap());
    	return builder.build();
    }
    
    public static DeleteGlobalSecondaryIndexAction getDeleteGlobalSecIndex(Map value) {
    	software.amazon.awssdk.services.dynamodb.model.DeleteGlobalSecondaryIndexAction.Builder builder = DeleteGlobalSecondaryIndexAction.builder();
    	ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoDeleteGlobalSecondaryIndexActionMetadata.getInstance().getConsumerMap());
    	return builder.build();
    }
    
	public ConsumerMap<GlobalSecondaryIndexUpdate.Builder> getConsumerMap() {
		return consumerMap;
	}

	public void setConsumerMap(ConsumerMap<GlobalSecondaryIndexUpdate.Builder> consumerMap) {
		this.consumerMap = consumerMap;
	}

}
