/*
 * Turns DynamoDB SDK responses into CFML structs and arrays, editing in place a map form of the
 * same response (rawMap) that the caller passes in. Each customize method pulls the AttributeValue
 * maps out of the SDK response and converts them through itemResponseCustomization or
 * itemsResponseCustomization, which call buildCustomResponse and the recursive attributeIterator.
 * It then swaps the converted values into rawMap under the matching keys and renames
 * SdkHttpResponse to HttpResponse. The options map drives the conversion: caseSensitiveReturn
 * picks the struct type, binaryFormat picks raw bytes over Base64 text, and preserveCFC turns JSON
 * strings back into components.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;
import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbUnrecognizedAWSAttributeException;
import coldfusion.runtime.Array;
import coldfusion.runtime.CFBigDecimal;
import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Cast;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.Struct;
import coldfusion.runtime.TemplateProxy;
import coldfusion.util.Key;
import coldfusion.wddx.Base64Encoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemResponse;
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemResponse;
import software.amazon.awssdk.services.dynamodb.model.DeleteItemResponse;
import software.amazon.awssdk.services.dynamodb.model.GetItemResponse;
import software.amazon.awssdk.services.dynamodb.model.ItemCollectionMetrics;
import software.amazon.awssdk.services.dynamodb.model.ItemResponse;
import software.amazon.awssdk.services.dynamodb.model.PutItemResponse;
import software.amazon.awssdk.services.dynamodb.model.QueryResponse;
import software.amazon.awssdk.services.dynamodb.model.ScanResponse;
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsResponse;
import software.amazon.awssdk.services.dynamodb.model.UpdateItemResponse;
import software.amazon.awssdk.services.dynamodb.model.WriteRequest;

/**
 * Has no fields and every method is static, so calls share nothing but the maps passed in;
 * customize methods return void and change rawMap itself.
 */
public class CFDynamoDbCustomizeResponse {
	
	// Add Raw HTTP Response in Customized Response Map
    public static final void customizeHttpHeader(final Map customizedResponseStruct) {
        // The value is copied before the old key is removed; swapping the two steps would drop the
        // HTTP response. If SdkHttpResponse is absent, get returns null and that null is what gets
        // stored.
        customizedResponseStruct.put("HttpResponse", customizedResponseStruct.get("SdkHttpResponse"));
        customizedResponseStruct.remove("SdkHttpResponse");
    }
    
    /**
     * Replaces the SDK-shaped "Responses" entry with the converted per-table map.
     */
    public static final void addCustomizedBatchGetItemResponse(final Map rawMap, final Map customMap){
    	rawMap.remove("Responses");
    	rawMap.put("Responses", customMap);
    }

    /**
     * For a response holding {"Orders": [item1, item2]}, the loop yields Responses.Orders as an
     * array of two converted structs, keyed by the table name as the SDK returned it.
     */
    public static final void customizeBatchGetItem(final BatchGetItemResponse batchGetItemResponse, final Map rawMap, Map options) {
        Map customizedResponseMap = CFHandleCaseSensitiveReturn.getReturnObject();
        Map<String, List<Map<String, AttributeValue>>> batchResponse = batchGetItemResponse.responses();
        
        Iterator<Map.Entry<String, List<Map<String, AttributeValue>>>> iterator = batchResponse.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, List<Map<String, AttributeValue>>> entry = iterator.next();
            String tableName = entry.getKey();
            List<Map<String, AttributeValue>> tableItems = entry.getValue();
            Array customizedResponseArray = itemsResponseCustomization(tableItems, options);
            customizedResponseMap.put(tableName, customizedResponseArray);
        }
        // The replacement happens only after every table is converted, so an exception in the loop
        // leaves "Responses" in its SDK form.
        addCustomizedBatchGetItemResponse(rawMap, customizedResponseMap);
        customizeHttpHeader(rawMap);
    }

    public static final void addCustomizedTransactGetItemsmResponse(final Map rawMap,final Array customArray){
    	rawMap.remove("Responses");
    	rawMap.put("Responses",customArray);
    }

    public static final void customizeTransactGetItems(final TransactGetItemsResponse transactGetItemsResponse,final Map rawMap,Map options){
    	Array customizedResponseArray = null;
    	// Items are collected in response order, so index i of the converted array lines up with
    	// the i-th get in the transaction request.
    	List<ItemResponse> transactResponse = transactGetItemsResponse.responses();
    	List<Map<String, AttributeValue>> itemsList  = new ArrayList<Map<String, AttributeValue>>();
    	
    	for (Iterator<ItemResponse> iterator = transactResponse.iterator(); iterator.hasNext();) {
    		ItemResponse itemResponse = iterator.next();
    		itemsList.add(itemResponse.item());
    	}
    	customizedResponseArray = itemsResponseCustomization(itemsList, options);
    	addCustomizedTransactGetItemsmResponse(rawMap,customizedResponseArray);
    	customizeHttpHeader(rawMap);
    }
    
    /**
     * Replaces the "Item" entry with the converted struct.
     */
    public static void addCustomizedGetItemResponse(Map rawMap, Map customMap){
    	rawMap.remove("Item");
    	rawMap.put("Item", customMap);
    }
    
    public static final void customizeGetItem(final GetItemResponse getItemResponse, final Map rawMap, Map options) {
        // When no item matched, the SDK gives an empty map here, and the result is an empty struct
        // under "Item".
        Map<String, AttributeValue> item = getItemResponse.item();
        Map customizedResponseMap = itemResponseCustomization(item, options);
        addCustomizedGetItemResponse(rawMap, customizedResponseMap);
        customizeHttpHeader(rawMap);
    }

    public static void addCustomizedQueryResponse(Map rawMap, Array customArray, Map customLastEvalustedKey){
    	rawMap.remove("Items");
    	rawMap.remove("LastEvaluatedKey");
    	rawMap.put("Items", customArray);
    	rawMap.put("LastEvaluatedKey", customLastEvalustedKey);
    }
    
    /**
     * Query and Scan share one layout: the items array and the LastEvaluatedKey struct are both
     * replaced.
     */
    public static final void customizeQuery(final QueryResponse queryResponse, final Map rawMap, Map options) {
    	Array customizedResponseArray = null;
    	Map customizedLastEvaluatedKey = null;
        List<Map<String, AttributeValue>> items = queryResponse.items();
        Map<String, AttributeValue> lastEvaluatedKey = queryResponse.lastEvaluatedKey();
        customizedResponseArray = itemsResponseCustomization(items, options);
        // The key is converted even when empty; on the last page the SDK key map is empty, so
        // LastEvaluatedKey becomes an empty struct.
        customizedLastEvaluatedKey = itemResponseCustomization(lastEvaluatedKey, options);
        addCustomizedQueryResponse(rawMap, customizedResponseArray, customizedLastEvaluatedKey);
        customizeHttpHeader(rawMap);
    }

    public static void addCustomizedScanResponse(Map rawMap, Array customArray, Map customLastEvalustedKey){
    	rawMap.remove("Items");
    	rawMap.remove("LastEvaluatedKey");
    	rawMap.put("Items", customArray);
    	rawMap.put("LastEvaluatedKey", customLastEvalustedKey);
    }
    
    /**
     * Same steps as customizeQuery, applied to a ScanResponse.
     */
    public static final void customizeScan(final ScanResponse scanResponse, final Map rawMap, Map options) {
    	Array customizedResponseArray = null;
    	Map customizedLastEvaluatedKey = null;
        List<Map<String, AttributeValue>> items = scanResponse.items();
        Map<String, AttributeValue> lastEvaluatedKey = scanResponse.lastEvaluatedKey();
        customizedResponseArray = itemsResponseCustomization(items, options);
        customizedLastEvaluatedKey = itemResponseCustomization(lastEvaluatedKey, options);
        addCustomizedScanResponse(rawMap, customizedResponseArray, customizedLastEvaluatedKey);
        customizeHttpHeader(rawMap);
    }

    /**
     * Shared by the top-level "Attributes" key and the nested "ItemCollectionKey", which is why
     * the key name is a parameter.
     */
    public static void addCustomizedPutItemResponse(Map rawMap, Map customMap, String customizeValueForKey){
    	rawMap.remove(customizeValueForKey);
    	rawMap.put(customizeValueForKey, customMap);
    }
    
    public static void customizePutItem(final PutItemResponse putItemResponse, final Map rawMap, Map options) {
    	Map customizedResponseMap = null;
    	Map customizedCollectionKey = null;
        Map<String, AttributeValue> attributes  = putItemResponse.attributes();
        // With no return values requested the SDK map is empty, and rawMap's "Attributes" entry is
        // left as it came in.
        if(!attributes.isEmpty()){
        	customizedResponseMap = itemResponseCustomization(attributes, options);
        	addCustomizedPutItemResponse(rawMap, customizedResponseMap, "Attributes");
        }
        // Runs before the try block so the header rename still happens if the metrics step throws.
        customizeHttpHeader(rawMap);
        // When no metrics were returned, itemCollectionMetrics() is null, the next call throws,
        // and the catch below leaves ItemCollectionMetrics unchanged.
        try{
        	//fetching ItemCollectionKey from ItemCollectionMetrics map
        	ItemCollectionMetrics itemCollectionMetrics = putItemResponse.itemCollectionMetrics();
        	Map<String, AttributeValue> itemCollectionKey = itemCollectionMetrics.itemCollectionKey();
        	if(!itemCollectionKey.isEmpty()){
        		customizedCollectionKey = itemResponseCustomization(itemCollectionKey, options);
        		//fetching ItemCollectionMetrics map from destination map
        		Map collectionKey = (Map)rawMap.get("ItemCollectionMetrics");
        		addCustomizedPutItemResponse(collectionKey, customizedCollectionKey, "ItemCollectionKey");
        	}
        }
        catch(Exception e){}
    }

    public static void addCustomizedDeleteItemResponse(Map rawMap, Map customMap, String customizeValueForKey){
    	rawMap.remove(customizeValueForKey);
    	rawMap.put(customizeValueForKey, customMap);
    }
    
    /**
     * Follows the same steps as customizePutItem: Attributes if non-empty, the header rename, then
     * the nested collection key.
     */
    public static void customizeDeleteItem(final DeleteItemResponse deleteItemResponse, final Map rawMap, Map  options) {
    	Map customizedResponseMap = null;
    	Map customizedCollectionKey = null;
        Map<String, AttributeValue> attributes  = deleteItemResponse.attributes();
        if(!attributes.isEmpty()){
        	customizedResponseMap = itemResponseCustomization(attributes, options);
        	addCustomizedDeleteItemResponse(rawMap, customizedResponseMap, "Attributes");
        }
        customizeHttpHeader(rawMap);
        try{
        	//fetching ItemCollectionKey from ItemCollectionMetrics map
        	ItemCollectionMetrics itemCollectionMetrics = deleteItemResponse.itemCollectionMetrics();
        	Map<String, AttributeValue> itemCollectionKey = itemCollectionMetrics.itemCollectionKey();
        	if(!itemCollectionKey.isEmpty()){
        		customizedCollectionKey = itemResponseCustomization(itemCollectionKey, options);
        		//fetching ItemCollectionMetrics map from destination map
        		Map collectionKey = (Map)rawMap.get("ItemCollectionMetrics");
        		addCustomizedDeleteItemResponse(collectionKey, customizedCollectionKey, "ItemCollectionKey");
        	}
        }
        catch(Exception e){}
    }
	
    /**
     * Replaces "Item" in the given request map with the converted struct; the caller picks which
     * map and which SDK item go together.
     */
    public static void customizeUnprocessedItems(final Map<String, AttributeValue> item, Map unprocessedItem, Map options) {
    	Map customizedResponseMap = itemResponseCustomization(item, options);
        unprocessedItem.remove("Item");
        unprocessedItem.put("Item", customizedResponseMap);
    }

    public static void addCustomizedUpdateItemResponse(Map rawMap, Map customMap, String customizeValueForKey){
    	rawMap.remove(customizeValueForKey);
    	rawMap.put(customizeValueForKey, customMap);
    }
    
    /**
     * Follows the same steps as customizePutItem; which attributes come back depends on the
     * request's return-value setting.
     */
    public static void customizeUpdateItem(final UpdateItemResponse updateItemResponse, final Map rawMap, Map options) {
    	Map customizedResponseMap = null;
    	Map customizedCollectionKey = null;
        Map<String, AttributeValue> attributes  = updateItemResponse.attributes();
        if(!attributes.isEmpty()){
        	customizedResponseMap = itemResponseCustomization(attributes, options);
        	addCustomizedUpdateItemResponse(rawMap, customizedResponseMap, "Attributes");
        }
        customizeHttpHeader(rawMap);
        try{
        	//fetching ItemCollectionKey from ItemCollectionMetrics map
        	ItemCollectionMetrics itemCollectionMetrics = updateItemResponse.itemCollectionMetrics();
        	Map<String, AttributeValue> itemCollectionKey = itemCollectionMetrics.itemCollectionKey();
        	if(!itemCollectionKey.isEmpty()){
        		customizedCollectionKey = itemResponseCustomization(itemCollectionKey, options);
        		//fetching ItemCollectionMetrics map from destination map
        		Map collectionKey = (Map)rawMap.get("ItemCollectionMetrics");
        		addCustomizedUpdateItemResponse(collectionKey, customizedCollectionKey, "ItemCollectionKey");
        	}
        }
        catch(Exception e){}
    }

    public static void addCustomizedBatchWriteItemResponse(Map rawMap, Map customMap, String customizeValueForKey){
    	rawMap.remove(customizeValueForKey);
    	rawMap.put(customizeValueForKey, customMap);
    }
    
    /**
     * For each table, UnprocessedItems holds an array of its PutRequest / DeleteRequest structs
     * with converted items and keys. ItemCollectionMetrics becomes, per table, an array of
     * converted collection keys only.
     */
    public static void customizeBatchWriteItem(final  BatchWriteItemResponse batchWriteItemResponse, final Map rawMap, Map options) {
    	// One map for UnprocessedItems and one for ItemCollectionMetrics, both keyed by table
    	// name.
    	Map customizedResponseMap = CFHandleCaseSensitiveReturn.getReturnObject();
    	Map customizedItemCollectionMetricsMap = CFHandleCaseSensitiveReturn.getReturnObject();

    	Map<String, List<WriteRequest>> unprocessedItems  = batchWriteItemResponse.unprocessedItems();
        Iterator<Map.Entry<String,List<WriteRequest>>> itr = unprocessedItems.entrySet().iterator();
        while(itr.hasNext())
        {
           Map.Entry<String, List<WriteRequest>> entry = itr.next();
           // Each request keeps the input's shape, with converted values, so it can be sent again.
           Array customizedRequests = new Array();
           for (WriteRequest writeRequest : entry.getValue()) {
               Map customizedRequest = CFHandleCaseSensitiveReturn.getReturnObject();
               Map customizedRequestBody = CFHandleCaseSensitiveReturn.getReturnObject();
               // A WriteRequest holding no put request is treated as a delete, and its
               // deleteRequest() is read directly.
               if (writeRequest.putRequest() != null) {
                   customizedRequestBody.put("Item", itemResponseCustomization(writeRequest.putRequest().item(), options));
                   customizedRequest.put("PutRequest", customizedRequestBody);
               } else {
                   customizedRequestBody.put("Key", itemResponseCustomization(writeRequest.deleteRequest().key(), options));
                   customizedRequest.put("DeleteRequest", customizedRequestBody);
               }
               customizedRequests.add(customizedRequest);
           }
           customizedResponseMap.put(entry.getKey(), customizedRequests);
        }
        addCustomizedBatchWriteItemResponse(rawMap, customizedResponseMap, "UnprocessedItems");
        customizeHttpHeader(rawMap);
        // The whole ItemCollectionMetrics entry is swapped only after every table converts, so a
        // failure partway leaves rawMap's metrics in SDK form.
        try{
        	//fetching ItemCollectionKey from ItemCollectionMetrics map
        	Map<String, List<ItemCollectionMetrics>> itemCollectionMetricsMap = batchWriteItemResponse.itemCollectionMetrics();
        	Iterator<Map.Entry<String,List<ItemCollectionMetrics>>> iterator = itemCollectionMetricsMap.entrySet().iterator();
        	while(iterator.hasNext()){
        		Map.Entry<String, List<ItemCollectionMetrics>> entry = iterator.next();
        		List<ItemCollectionMetrics> itemCollectionMetricsList = entry.getValue();
        		Array customizedItemCollectionMetricsList = new Array();
        		for (ItemCollectionMetrics itemCollectionMetrics : itemCollectionMetricsList)
        		{
        			customizedItemCollectionMetricsList.add(itemResponseCustomization(itemCollectionMetrics.itemCollectionKey(), options));
        		}
        		customizedItemCollectionMetricsMap.put(entry.getKey(), customizedItemCollectionMetricsList);
        	}
        	addCustomizedBatchWriteItemResponse(rawMap, customizedItemCollectionMetricsMap, "ItemCollectionMetrics");
        }
        catch(Exception e){}
    }

    /**
     * Missing options or a missing customResponse entry both mean false; otherwise the value is
     * cast with CFML boolean rules. The lookup uses a Key object, not a plain string.
     */
    public static final boolean returnCustomResponse(Map options) {
        if(options == null){
            return false;
        }
        if(options!= null && options.get(Key.getInstance("customResponse")) == null){
            return false;
        }
        return Cast._boolean(options.get(Key.getInstance("customResponse")));
    }
    
    /**
     * Same steps as returnCustomResponse for the binaryFormat flag; false means binary values come
     * back as Base64 strings.
     */
    public static final boolean returnBinaryFormatResponse(Map options) {
        if(options == null){
            return false;
        }
        if(options!= null && options.get(Key.getInstance("binaryFormat")) == null){
            return false;
        }
        return Cast._boolean(options.get(Key.getInstance("binaryFormat")));
    }
    
    /**
     * options must not be null, since containsKey is called on it directly. Unlike the two flag
     * methods above, the lookup uses the plain string "caseSensitiveReturn".
     */
    public static Map getReturnMap(Map options) {
        boolean caseSensitiveReturn = false;
        if(options.containsKey("caseSensitiveReturn")) {
           caseSensitiveReturn = Cast._boolean(options.get("caseSensitiveReturn"));
        }
        if(caseSensitiveReturn) {
            return new CaseSensitiveStruct();
        }
        return new Struct();
    }
    
    /**
     * A new struct is made for each call, so every item, and every nested map through
     * attributeIterator, gets its own struct of the type the options pick.
     */
    public static final Map itemResponseCustomization(final Map<String, AttributeValue> item, Map options) {
        Map customResponseMap = getReturnMap(options);
        buildCustomResponse(item, customResponseMap, options);
        return customResponseMap;
    }
    
    /**
     * Keeps list order; an empty list gives an empty Array.
     */
    public static Array itemsResponseCustomization(final List<Map<String, AttributeValue>> items, Map options) {
        Iterator<Map<String, AttributeValue>> iterator = items.iterator();
        Array responseArray = new Array();
        while(iterator.hasNext()) {
            responseArray.add(itemResponseCustomization(iterator.next(), options));
        }
        return responseArray;
    }
    
    /**
     * Each attribute name is copied as is and its value converted through attributeIterator.
     * outputMap is returned so nested maps can be built and returned in one expression.
     */
    public static final Map buildCustomResponse(final Map<String, AttributeValue> rawResponse, final Map outputMap, Map options){
        for (Map.Entry<String, AttributeValue> entry : rawResponse.entrySet()){
            AttributeValue attr = entry.getValue();
            outputMap.put(entry.getKey(), attributeIterator(attr, options));
        }
        return outputMap;
    }
    
    /**
     * Maps one AttributeValue to a CFML value. The SDK returns empty lists and maps for unset
     * collection types, so those are tested by emptiness and checked first, while scalars are
     * tested for null. A map, empty or not, is told apart by hasM and comes back as a struct; an
     * empty L value falls through every branch to the empty-array case.
     */
    public static final Object attributeIterator(final AttributeValue attr, Map options){

        // Binary sets are checked first; the flag is read again for each element, turning each one
        // into a byte array or a Base64 string.
        if(!attr.bs().isEmpty()){
            List<SdkBytes> binSetList = attr.bs();
            Iterator<SdkBytes> iterator = binSetList.iterator();
            Array array = new Array();
            while(iterator.hasNext()){
                SdkBytes temp = iterator.next();
                if (returnBinaryFormatResponse(options)) {
                    array.add(temp.asByteArray());
                } else {
                    array.add(Base64Encoder.encode(temp.asByteArray()));
                }
            }
            return array;
        }
        else if(!attr.ns().isEmpty()){
            List<String> numberList = attr.ns();
            Iterator<String> iterator = numberList.iterator();
            Array array = new Array();
            while(iterator.hasNext()){
                // DynamoDB sends numbers as strings, so each string is passed straight to
                // CFBigDecimal; a string it cannot parse makes the constructor throw.
                array.add(new CFBigDecimal(iterator.next()));
            }
            return array;
        }
        else if(!attr.ss().isEmpty()){
            List<String> stringList = attr.ss();
            Iterator<String> iterator = stringList.iterator();
            Array array = new Array();
            while(iterator.hasNext()){
               String str = iterator.next();
               // Each set member may come back as a component when preserveCFC is on and the
               // string is JSON for one; otherwise the plain string is kept.
               Object templateProxy = deserializeTemplateProxy(str, options);               
               if (templateProxy != null) {
                   array.add(templateProxy);
               } else {
                   array.add(str);
               }
            }
            return array;
        }
        else if(!attr.l().isEmpty()){
            List<AttributeValue> attrList = attr.l();
            Iterator<AttributeValue> iterator = attrList.iterator();
            Array array = new Array();
            while(iterator.hasNext()){
                // Recursion converts each list element with these same rules, so lists nested in
                // lists or maps are handled at any depth.
                array.add(attributeIterator(iterator.next(), options));
            }
            return array;
        }
        else if(attr.n() != null){
            // A single number converts the same way as the members of a number set.
            return new CFBigDecimal(attr.n());
        }
        else if(attr.s() != null){
        	// A single string gets the same component check as set members.
        	Object templateProxy = deserializeTemplateProxy(attr.s(), options);               
            if (templateProxy != null) {
                return templateProxy;
            } else {
                return attr.s();
            }
        }
        else if(attr.b() != null){
            // Same binary choice as for binary sets: raw bytes when binaryFormat is true, Base64
            // text otherwise.
            if (returnBinaryFormatResponse(options)) {
                return attr.b().asByteArray();
            } else {
                return Base64Encoder.encode(attr.b().asByteArray());
            }
        }
        else if(attr.bool() != null){
            // bool() and nul() return Boolean values, so an attribute set to NULL comes back as a
            // Boolean rather than a CFML null.
            return attr.bool();
        }
        else if(attr.nul() != null){
            return attr.nul();
        }
        else if(attr.hasM()){
            // Nested maps, empty ones included, follow caseSensitiveReturn just like top-level items.
            Map customResponseMap = getReturnMap(options);
            return buildCustomResponse(attr.m(), customResponseMap, options);
        }
        else if (attr.l().isEmpty()) {
            //handling cases when an empty list is returned
            return new Array();
        } else {
            throw new CFDynamoDbUnrecognizedAWSAttributeException();
        }
    }
    
    /**
     * Returns the component only when preserveCFC is true, the value is JSON, and deserializing it
     * gives a TemplateProxy. Any other outcome, an exception included, gives null, which tells
     * callers to keep the original string.
     */
    private static Object deserializeTemplateProxy(Object value, Map options) {
        Object templateProxy = null;     
        try {            
            if (!deserializeTemplateProxyNeeded(options) || !JSONUtils.isJSON(value)) {
                return null;
            }            
            // Deserialized JSON that is not a component, such as a plain struct or array, is
            // thrown away by the check below.
            templateProxy = JSONUtils.deserializeJSON(value, true, true, true);
            if (!(templateProxy instanceof TemplateProxy)) {
                return null;
            }
            return templateProxy;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Reads "preserveCFC" by plain string key and defaults to false; options must not be null.
     */
    private static boolean deserializeTemplateProxyNeeded(Map options) {
        if(options.containsKey("preserveCFC")) {
            return Cast._boolean(options.get("preserveCFC"));
        }
        return false;
    }
    
}
