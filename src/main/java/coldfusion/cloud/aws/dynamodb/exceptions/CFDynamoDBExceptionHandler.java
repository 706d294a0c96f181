/*
 * Converts AWS SDK DynamoDB exceptions into this module's CFDynamoDbException types, each carrying
 * the name of the API call that failed. handleExceptions tests the incoming exception against
 * known SDK exception classes in turn and returns a new wrapper for the first match. When no class
 * matches, it returns a plain CFDynamoDbException. Transaction cancellations with per-item reasons
 * go through a separate factory, so those reasons and the call options reach the wrapper. Both
 * methods return the wrapper rather than throwing it, so the caller decides when to throw.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.BackupInUseException;
import software.amazon.awssdk.services.dynamodb.model.BackupNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.CancellationReason;
import software.amazon.awssdk.services.dynamodb.model.ConditionalCheckFailedException;
import software.amazon.awssdk.services.dynamodb.model.ContinuousBackupsUnavailableException;
import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;
import software.amazon.awssdk.services.dynamodb.model.GlobalTableAlreadyExistsException;
import software.amazon.awssdk.services.dynamodb.model.GlobalTableNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.IdempotentParameterMismatchException;
import software.amazon.awssdk.services.dynamodb.model.IndexNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.InternalServerErrorException;
import software.amazon.awssdk.services.dynamodb.model.InvalidRestoreTimeException;
import software.amazon.awssdk.services.dynamodb.model.ItemCollectionSizeLimitExceededException;
import software.amazon.awssdk.services.dynamodb.model.LimitExceededException;
import software.amazon.awssdk.services.dynamodb.model.PointInTimeRecoveryUnavailableException;
import software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughputExceededException;
import software.amazon.awssdk.services.dynamodb.model.ReplicaAlreadyExistsException;
import software.amazon.awssdk.services.dynamodb.model.ReplicaNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.RequestLimitExceededException;
import software.amazon.awssdk.services.dynamodb.model.ResourceInUseException;
import software.amazon.awssdk.services.dynamodb.model.ResourceNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.TableAlreadyExistsException;
import software.amazon.awssdk.services.dynamodb.model.TableInUseException;
import software.amazon.awssdk.services.dynamodb.model.TableNotFoundException;
import software.amazon.awssdk.services.dynamodb.model.TransactionCanceledException;
import software.amazon.awssdk.services.dynamodb.model.TransactionConflictException;
import software.amazon.awssdk.services.dynamodb.model.TransactionInProgressException;

public class CFDynamoDBExceptionHandler
{
	/**
	 * Unlike the TransactionCanceledException branch of handleExceptions, this path keeps the
	 * per-item cancellation reasons and the options map for the wrapper.
	 */
	public static CFDynamoDbException handleTransactionCanceledExceptions(TransactionCanceledException transactionCanceledException, List<CancellationReason> cancellationReasons,String apiName, Map options)
	{
		return new CFDynamoDbTransactionCanceledException(transactionCanceledException, cancellationReasons, apiName, options);
	}

	/**
	 * Branches are tested from top to bottom and the first instanceof match wins, so the order
	 * matters if one SDK class extends another. Every branch passes apiName through unchanged. A
	 * new mapping needs a branch added before the final else, or that exception falls through to
	 * the base wrapper.
	 */
	public static CFDynamoDbException handleExceptions(DynamoDbException dynamoDbException, String apiName) throws Exception
	{
		if (dynamoDbException instanceof ResourceNotFoundException)
		{
			return new CFDynamoDbResourceNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof BackupInUseException)
		{
			return new CFDynamoDbBackupInUseException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof BackupNotFoundException)
		{
			return new CFDynamoDbBackupNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ConditionalCheckFailedException)
		{
			return new CFDynamoDbConditionalCheckFailedException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ContinuousBackupsUnavailableException)
		{
			return new CFDynamoDbContinuousBackupsUnavailableException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof GlobalTableAlreadyExistsException)
		{
			return new CFDynamoDbGlobalTableAlreadyExistsException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof GlobalTableNotFoundException)
		{
			return new CFDynamoDbGlobalTableNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof IdempotentParameterMismatchException)
		{
			return new CFDynamoDbIdempotentParameterMismatchException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof IndexNotFoundException)
		{
			return new CFDynamoDbIndexNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof InternalServerErrorException)
		{
			return new CFDynamoDbInternalServerErrorException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof InvalidRestoreTimeException)
		{
			return new CFDynamoDbInvalidRestoreTimeException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ItemCollectionSizeLimitExceededException)
		{
			return new CFDynamoDbItemCollectionSizeLimitExceededException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof LimitExceededException)
		{
			return new CFDynamoDbLimitExceededException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof PointInTimeRecoveryUnavailableException)
		{
			return new CFDynamoDbPointInTimeRecoveryUnavailableException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ProvisionedThroughputExceededException)
		{
			return new CFDynamoDbProvisionedThroughputExceededException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ReplicaAlreadyExistsException)
		{
			return new CFDynamoDbReplicaAlreadyExistsException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ReplicaNotFoundException)
		{
			return new CFDynamoDbReplicaNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof RequestLimitExceededException)
		{
			return new CFDynamoDbRequestLimitExceededException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof ResourceInUseException)
		{
			return new CFDynamoDbResourceInUseException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TableAlreadyExistsException)
		{
			return new CFDynamoDbTableAlreadyExistsException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TableInUseException)
		{
			return new CFDynamoDbTableInUseException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TableNotFoundException)
		{
			return new CFDynamoDbTableNotFoundException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TransactionCanceledException)
		{
			// This route builds the transaction-cancelled wrapper without cancellation reasons or
			// options; only handleTransactionCanceledExceptions supplies them.
			return new CFDynamoDbTransactionCanceledException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TransactionConflictException)
		{
			return new CFDynamoDbTransactionConflictException(dynamoDbException, apiName);
		}
		else if (dynamoDbException instanceof TransactionInProgressException)
		{
			return new CFDynamoDbTransactionInProgressException(dynamoDbException, apiName);
		}
		else
		{
			// The fallback still keeps the original SDK exception and the API name, so unmapped
			// errors reach callers with both.
			return new CFDynamoDbException(dynamoDbException, apiName);
		}
	}
}
