/*
 * Decides, for each DynamoDB call, whether its response is served from a cache or saved to one. It
 * uses either an in-process LRU cache or the runtime's GenericCache, chosen by
 * AppHelper.useInternalQueryCache for the current application's scope. setAttributes must first
 * load the call's options into the CFDynamoDbAttributes holders. handleCacheQuery then looks for a
 * stored copy, and after a real query handleCaching stores a deep copy. Both write CacheTypeUsed
 * and ReturnedDataFromCache into the map handed back, and purgeAllCachedQueryResponses empties the
 * default region, every recorded region and the LRU cache.
 */
package coldfusion.cloud.aws.dynamodb.querycaching;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.filter.FusionContext;
import coldfusion.runtime.AppHelper;
import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.ApplicationScopeTracker;
import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Struct;
import coldfusion.tagext.io.cache.CacheTO;
import coldfusion.tagext.io.cache.GenericCache;
import coldfusion.tagext.io.cache.GenericCacheFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CFDynamoDbQueryCaching {
	
	/**
	 * Every region named through a cacheRegion option, kept so the purge can clear it; nothing
	 * removes names from this set.
	 */
	private static Set<String> cacheRegions = ConcurrentHashMap.newKeySet();

	public CFDynamoDbQueryCaching() {
	}

	public static GenericCache getCache() {
		return GenericCacheFactory.getCache();
	}

	/**
	 * Looks up the runtime cache under the current application and operation. It returns a fresh
	 * copy of the stored map on a hit and null on a miss.
	 */
	public static Map getCache(CFDynamoQueryDetails cacheKey, String dynamoOperation) {
		
		CacheTO cacheTO;
		
		// A cacheID option replaces the query details as the key, so calls that share a cacheID
		// share one entry whatever their query.
		if(CFDynamoDbAttributes.CACHE_ID.get()!=null) {
			cacheTO = new CacheTO(getAppName(),dynamoOperation,CFDynamoDbAttributes.CACHE_ID.get(),null,CFDynamoDbAttributes.CACHED_WITHIN.get(),-1,CFDynamoDbAttributes.CACHE_REGION.get(),false,null);
		}
		
		else {
			cacheTO = new CacheTO(getAppName(),dynamoOperation,cacheKey,null,CFDynamoDbAttributes.CACHED_WITHIN.get(),-1,CFDynamoDbAttributes.CACHE_REGION.get(),false,null);
		}
		
		CFDynamoDbCachedQuery cacheValue = (CFDynamoDbCachedQuery) getCache().get(cacheTO, false);
		
		Map responseMap = null;
		
		if(cacheValue!=null) {
			responseMap = cacheValue.getQueryResponseMap();
			
		}
		
		return responseMap;
		
	}

	/**
	 * The branches below are tested in order, so each one assumes that every earlier condition
	 * failed; together they decide whether to store the entry and whether it is eternal.
	 */
	public static void putCache(CFDynamoQueryDetails cacheKey, CFDynamoDbCachedQuery cacheValue, String dynamoOperation) {
		
		boolean cacheData=false;
		boolean cacheEternal=false;
		
		// Example: with no cachedAfter, a cachedWithin of 0.5 days becomes 43200 seconds and the
		// second branch stores an expiring entry. With neither option set, the -1 default makes
		// this first branch store the entry as eternal.
		if(CFDynamoDbAttributes.CACHED_AFTER.get() == null && CFDynamoDbAttributes.CACHED_WITHIN.get() < 0) {
			//cachedwithin & cachedafter are not set
			cacheData= true;
			cacheEternal = true;
		}
		else if(CFDynamoDbAttributes.CACHED_AFTER.get() == null && CFDynamoDbAttributes.CACHED_WITHIN.get() > 0) {
			//cachedAfter null, cachedwithin not null
			cacheData = true;
			cacheEternal = false;
		}
		else if(CFDynamoDbAttributes.CACHED_AFTER.get() == null) {
			//cachedAfter null, cachedwithin under a second: the entry would end at once
			return;
		}
		else if(System.currentTimeMillis() > CFDynamoDbAttributes.CACHED_AFTER.get().getTime())
		{
			//cachedAfter< currentTime 
			//Cache as long as keys are valid
			cacheData = true;
			// Once cachedAfter has passed, the entry is marked eternal whatever cachedWithin
			// holds.
			cacheEternal = true;
		}
		else if(System.currentTimeMillis() < CFDynamoDbAttributes.CACHED_AFTER.get().getTime() && CFDynamoDbAttributes.CACHED_WITHIN.get() < 0) {
			//cachedAfter > currentTime & cachedwithin is null
			//do not cache
			cacheData = false;
			cacheEternal = false;
		}
		else if(System.currentTimeMillis() < CFDynamoDbAttributes.CACHED_AFTER.get().getTime() && CFDynamoDbAttributes.CACHED_WITHIN.get() > 0) {
			//cachedAfter > currentTime & cachedwithin is not null
			cacheData = true;
			cacheEternal = false;
		}
		else {
			// Reached when cachedAfter lies in the future and cachedWithin is zero, or when the
			// clock equals cachedAfter to the millisecond; nothing is stored.
			cacheData = false;
			cacheEternal = false;
			return;
		}
		
		if(cacheData) {
			CacheTO cacheTO;
			
			if(CFDynamoDbAttributes.CACHE_ID.get()!=null) {
				cacheTO = new CacheTO(getAppName(),dynamoOperation,CFDynamoDbAttributes.CACHE_ID.get(),cacheValue,CFDynamoDbAttributes.CACHED_WITHIN.get(),-1,
													CFDynamoDbAttributes.CACHE_REGION.get(),false,null);
			
			}
			
			else {
				 cacheTO = new CacheTO(getAppName(),dynamoOperation,cacheKey,cacheValue,CFDynamoDbAttributes.CACHED_WITHIN.get(),-1,
						CFDynamoDbAttributes.CACHE_REGION.get(),false,null);
				
			}
			
			if(cacheEternal) cacheTO.eternal = true;
			
			getCache().put(cacheTO, false);
		}
		
	}
	
	/**
	 * Tries whichever cache useInternalCache selects and returns null on a miss, so the caller
	 * runs the real query. On a hit the map is a copy, so the markers added here never reach the
	 * stored entry.
	 */
	public static Map handleCacheQuery(CFDynamoQueryDetails cacheKey, String dynamoOperation) {
		
		Map responseMap = null;
		
		if(useInternalCache()) {
			CFDynamoDbCachedQuery cachedData = getFromInternalCache(cacheKey);
			
			if(cachedData==null) {
				return null;
			}
			
			responseMap = cachedData.getQueryResponseMap();
			
			addCacheHitInfo(responseMap,true);
			
			return responseMap;
			
		}
		
		//if runtime cache is used
		responseMap = getCache(cacheKey, dynamoOperation);
		
		if(responseMap==null) {
			return null;
		}
		
		addCacheHitInfo(responseMap,false);
		
		return responseMap;
	}
	
	/**
	 * Runs after a real query and does nothing unless setAttributes turned caching on for this
	 * call.
	 */
	public static void handleCaching(Map responseMap, CFDynamoQueryDetails cacheKey, String dynamoOperation) {
		if(CFDynamoDbAttributes.CACHE_QUERY_RESULTS.get()==true) {
			
			//deep copy the response map (per dynamo query)
			
			Map responseMapDeepCopy = createDeepCopy(responseMap);
			
			// The copy is taken before the caching markers are added to the caller's map, so
			// stored entries never carry CacheTypeUsed or ReturnedDataFromCache.
			CFDynamoDbCachedQuery cacheValue = new CFDynamoDbCachedQuery(cacheKey,responseMapDeepCopy,dynamoOperation);
			
			//store the deep copy of query response object in cache
			if(useInternalCache()) {
				putInInternalCache(cacheKey,cacheValue);
				
				addCachingInfo(responseMap,true);
			}
			else  {//using runtime cache
				putCache(cacheKey,cacheValue, dynamoOperation);
				
				addCachingInfo(responseMap,false);
			}
		}
		
	}
	
	public static void putInInternalCache(CFDynamoQueryDetails cacheKey, CFDynamoDbCachedQuery cacheValue) {
		
		CFDynamoLRUCache<CFDynamoQueryDetails, CFDynamoDbCachedQuery> LRUCache = CFDynamoLRUCache.getInstance(CFDynamoDbAttributes.DEFAULT_LRU_CACHE_SIZE);
		
		LRUCache.put(cacheKey, cacheValue);
	
	}
	
	public static CFDynamoDbCachedQuery getFromInternalCache(CFDynamoQueryDetails cacheKey) {
	
		CFDynamoLRUCache<CFDynamoQueryDetails, CFDynamoDbCachedQuery> LRUCache = CFDynamoLRUCache.getInstance(CFDynamoDbAttributes.DEFAULT_LRU_CACHE_SIZE);
		
		return LRUCache.get(cacheKey);
	
	}
	
	//return applicationName
	public static String getAppName(){
		// Stays null when no FusionContext is current, and CacheTO then receives a null
		// application name.
		String appName = null;
		
		if(FusionContext.getCurrent()!=null) {
			appName = FusionContext.getCurrent().getApplicationName();			
		}
			
		return appName;
	}
	
	public static boolean useInternalCache() {
		// appScope stays null when there is no current context or no application name;
		// AppHelper.useInternalQueryCache decides with whatever scope it is given.
		String appName = null;
		
		if(FusionContext.getCurrent()!=null) {
			appName = FusionContext.getCurrent().getApplicationName();
		}
		 ApplicationScope appScope = null;
		 
		 if(appName!=null) {
			 appScope = ApplicationScopeTracker.getApplicationScope(appName);
		 }
			
		if(AppHelper.useInternalQueryCache(appScope))
			return true;
		
		
		return false;
	
	}
	
	public static void addCachingInfo(Map responseMap, boolean cacheType) {
		
		if(cacheType==true) responseMap.put("CacheTypeUsed" , "InternalCache");

		else responseMap.put("CacheTypeUsed" , "ExternalCache");
	
		responseMap.put("ReturnedDataFromCache" , false);
	}
	
	public static void addCacheHitInfo(Map responseMap,boolean cacheReturnFrom) {
		
		responseMap.put("ReturnedDataFromCache" , true);

		if(cacheReturnFrom==true) responseMap.put("CacheTypeUsed" , "InternalCache");

		else responseMap.put("CacheTypeUsed" , "ExternalCache");
	
	}
	
	/**
	 * Any one of the four cache options turns caching on. Each option left out is then reset to
	 * its default, so values from an earlier call do not carry over. With none of them present,
	 * only the on-off flag is cleared. cacheID must be a String, cachedWithin a Number and
	 * cachedAfter a Date, or the casts throw.
	 */
	public static void setAttributes(Map options) {
		
		if(options.containsKey("cacheID") || options.containsKey("cacheRegion") || 
				options.containsKey("cachedWithin") || options.containsKey("cachedAfter")) {
			
			CFDynamoDbAttributes.CACHE_QUERY_RESULTS.set(true);
			
			if(options.containsKey("cacheID")) {
				CFDynamoDbAttributes.CACHE_ID.set((String) options.get("cacheID"));
			}
			else {
				CFDynamoDbAttributes.CACHE_ID.set(null);
			}
			
			if(options.containsKey("cacheRegion")) {
				CFDynamoDbAttributes.CACHE_REGION.set((String) options.get("cacheRegion"));
				
				cacheRegions.add(CFDynamoDbAttributes.CACHE_REGION.get());
			}
			else {
				// Entries without a cacheRegion go to the DynamoDb region, which the purge always
				// clears.
				CFDynamoDbAttributes.CACHE_REGION.set("DynamoDb");
			}
			
			
			if(options.containsKey("cachedWithin")) {
				// cachedWithin arrives in days and is stored in whole seconds, truncated: 0.25
				// becomes 21600, and anything below 1/86400 becomes 0.
				long cachedwithin = (long) (((Number)options.get("cachedWithin")).doubleValue()*86400);
				CFDynamoDbAttributes.CACHED_WITHIN.set(cachedwithin);
			}
			else {
				CFDynamoDbAttributes.CACHED_WITHIN.set(-1L);
			}
			
			if(options.containsKey("cachedAfter")) {
				Date cachedAfter = (Date)options.get("cachedAfter");
				CFDynamoDbAttributes.CACHED_AFTER.set(cachedAfter);
			}
			else {
				CFDynamoDbAttributes.CACHED_AFTER.set(null);
			}
		}
		else {
			CFDynamoDbAttributes.CACHE_QUERY_RESULTS.set(false);
		}
	}
	
	/**
	 * clears all the cached query responses
	 */
	public static void purgeAllCachedQueryResponses() {
		
		getCache().clearCache("DynamoDb");
		
		Iterator<String> itr = cacheRegions.iterator();
		
		while(itr.hasNext()) {
			getCache().clearCache(itr.next());
		}
		
		//clear the LRU cache if it was being used
		CFDynamoLRUCache<CFDynamoQueryDetails, CFDynamoDbCachedQuery> LRUCache = CFDynamoLRUCache.getInstance(CFDynamoDbAttributes.DEFAULT_LRU_CACHE_SIZE);
		
		LRUCache.clear();
	}
	
	/**
	 * Copies through duplicate. Returns null if duplicate throws IllegalAccessException, and
	 * throws ClassCastException for a map that is neither a CaseSensitiveStruct nor a Struct.
	 */
	public static Map createDeepCopy(Map responseMap) {
		Map responseMapDeepCopy = null;
		try {
			if(responseMap instanceof CaseSensitiveStruct) {
				responseMapDeepCopy = ((CaseSensitiveStruct)responseMap).duplicate();
			}
			else {
				responseMapDeepCopy = ((Struct)responseMap).duplicate();
			}
		} catch (IllegalAccessException e) {
		}
		
		return responseMapDeepCopy;
	}
}
