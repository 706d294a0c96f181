/*
 * Declares the DynamoDB operations offered on top of CloudService. Nearly every operation comes in
 * two overloads: one taking only a request map, and one that also takes an options map. Each
 * returns a Map and may throw any Exception. Requests and results are plain maps rather than SDK
 * types, so callers build requests by key name. The interface fixes no keys for the options map
 * and no shape for the returned map. purgeCache is the one member that takes no request and
 * returns nothing.
 */
package coldfusion.cloud.aws.dynamodb;

import coldfusion.cloud.CloudService;

import java.util.Map;

/**
 * Extends CloudService, so any implementation must also meet that contract as well as the
 * operations below.
 */
public interface CFDynamoDBClient extends CloudService {

	/**
	 * Table-level overloads (create, update, delete, describe, list) follow the same request-map
	 * and optional-options pattern as the item operations further down.
	 */
	public Map createTable(Map request) throws Exception;

	public Map createTable(Map request, Map options) throws Exception;

	public Map createGlobalTable(Map request) throws Exception;

	public Map createGlobalTable(Map request, Map options) throws Exception;

	public Map createBackup(Map request) throws Exception;

	public Map createBackup(Map request, Map options) throws Exception;

	/**
	 * Single-item reads and writes: get, put, update and delete each take one request map.
	 */
	public Map getItem(Map request) throws Exception;

	public Map getItem(Map request, Map options) throws Exception;

	public Map putItem(Map request) throws Exception;

	public Map putItem(Map request, Map options) throws Exception;

	public Map updateItem(Map request) throws Exception;

	public Map updateItem(Map request, Map options) throws Exception;

	public Map updateTable(Map request) throws Exception;

	public Map updateTable(Map request, Map options) throws Exception;

	public Map updateGlobalTable(Map request) throws Exception;

	public Map updateGlobalTable(Map request, Map options) throws Exception;

	public Map updateContinuousBackups(Map request) throws Exception;

	public Map updateContinuousBackups(Map request, Map options) throws Exception;

	public Map updateTimeToLive(Map request) throws Exception;

	public Map updateTimeToLive(Map request, Map options) throws Exception;

	public Map deleteItem(Map request) throws Exception;

	public Map deleteItem(Map request, Map options) throws Exception;

	/**
	 * query and scan return their result as a Map like every other operation. The interface does
	 * not say how paging is represented in that map.
	 */
	public Map query(Map request) throws Exception;

	public Map query(Map request, Map options) throws Exception;

	public Map scan(Map request) throws Exception;

	public Map scan(Map request, Map options) throws Exception;

	public Map deleteTable(Map request) throws Exception;

	public Map deleteTable(Map request, Map options) throws Exception;

	public Map deleteBackup(Map request) throws Exception;

	public Map deleteBackup(Map request, Map options) throws Exception;

	public Map describeContinuousBackups(Map request) throws Exception;

	public Map describeContinuousBackups(Map request, Map options) throws Exception;

	public Map describeTable(Map request) throws Exception;

	public Map describeTable(Map request, Map options) throws Exception;

	public Map describeGlobalTable(Map request) throws Exception;

	public Map describeGlobalTable(Map request, Map options) throws Exception;

	public Map describeBackup(Map request) throws Exception;

	public Map describeBackup(Map request, Map options) throws Exception;

	public Map describeLimits(Map request) throws Exception;

	public Map describeLimits(Map request, Map options) throws Exception;

	public Map describeGlobalTableSettings(Map request) throws Exception;

	public Map describeGlobalTableSettings(Map request, Map options) throws Exception;

	public Map describeTimeToLive(Map request) throws Exception;

	public Map describeTimeToLive(Map request, Map options) throws Exception;

	public Map describeEndpoints(Map request) throws Exception;

	public Map describeEndpoints(Map request, Map options) throws Exception;

	public Map listGlobalTables(Map request) throws Exception;

	public Map listGlobalTables(Map request, Map options) throws Exception;

	public Map listTables(Map request) throws Exception;

	public Map listTables(Map request, Map options) throws Exception;

	public Map listBackups(Map request) throws Exception;

	public Map listBackups(Map request, Map options) throws Exception;

	public Map listTagsOfResource(Map request) throws Exception;

	public Map listTagsOfResource(Map request, Map options) throws Exception;

	/**
	 * Restore operations come as two overloads each. For restoreTableFromBackup the two-argument
	 * overload is declared first, which has no effect on callers.
	 */
	public Map restoreTableToPointInTime(Map request) throws Exception;

	public Map restoreTableToPointInTime(Map request, Map options) throws Exception;

	public Map restoreTableFromBackup(Map request, Map options) throws Exception;

	public Map restoreTableFromBackup(Map request) throws Exception;

	public Map tagResource(Map request) throws Exception;

	public Map tagResource(Map request, Map options) throws Exception;

	public Map untagResource(Map request) throws Exception;

	public Map untagResource(Map request, Map options) throws Exception;

	/**
	 * Batch operations carry several items in one request map, and the transact pair below carries
	 * several actions in one request map.
	 */
	public Map batchGetItem(Map request) throws Exception;

	public Map batchGetItem(Map request, Map options) throws Exception;

	public Map batchWriteItem(Map request) throws Exception;

	public Map batchWriteItem(Map request, Map options) throws Exception;

	public Map transactGetItems(Map request) throws Exception;

	public Map transactGetItems(Map request, Map options) throws Exception;

	public Map transactWriteItems(Map request) throws Exception;

	public Map transactWriteItems(Map request, Map options) throws Exception;

	/**
	 * Takes no arguments and returns nothing. It may throw any Exception, and the interface leaves
	 * the meaning of "cache" to the implementation.
	 */
	public void purgeCache() throws Exception;

}
