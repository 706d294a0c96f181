/*
 * Maps retry-policy configuration keys to setters on an AWS SDK RetryPolicy.Builder, and turns
 * nested maps into SDK retry conditions and backoff strategies. One lazily created shared instance
 * holds a ConsumerMap with four entries: numRetries, retryCondition, backoffStrategy and
 * throttlingBackoffStrategy. Each entry casts the raw value and calls the matching builder method.
 * Condition maps are built recursively, so and/or nodes can nest child conditions to any depth.
 * Backoff maps select one of three strategy types and fill that strategy's builder through the
 * jitter metadata singletons.
 */
package coldfusion.cloud.aws.dynamodb.config.metadata;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.aws.dynamodb.utils.ValidatorFiller;
import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.runtime.Cast;
import coldfusion.util.RB;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import software.amazon.awssdk.awscore.retry.conditions.RetryOnErrorCodeCondition;
import software.amazon.awssdk.core.retry.RetryPolicy;
import software.amazon.awssdk.core.retry.backoff.BackoffStrategy;
import software.amazon.awssdk.core.retry.backoff.EqualJitterBackoffStrategy;
import software.amazon.awssdk.core.retry.backoff.FixedDelayBackoffStrategy;
import software.amazon.awssdk.core.retry.backoff.FullJitterBackoffStrategy;
import software.amazon.awssdk.core.retry.conditions.AndRetryCondition;
import software.amazon.awssdk.core.retry.conditions.MaxNumberOfRetriesCondition;
import software.amazon.awssdk.core.retry.conditions.OrRetryCondition;
import software.amazon.awssdk.core.retry.conditions.RetryCondition;
import software.amazon.awssdk.core.retry.conditions.RetryOnExceptionsCondition;
import software.amazon.awssdk.core.retry.conditions.RetryOnStatusCodeCondition;

public class AWSRetryPolicyMetadata
{
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance, with its map already filled, to other threads.
	 */
	static volatile AWSRetryPolicyMetadata instance = null;
	ConsumerMap<RetryPolicy.Builder> consumerMap = new ConsumerMap<>();

	/**
	 * Checks without the lock for the common case, then checks again inside the lock so that two
	 * racing threads create only one instance.
	 */
	public static AWSRetryPolicyMetadata getInstance()
	{
		if (instance == null)
		{
			synchronized (AWSRetryPolicyMetadata.class)
			{
				if (instance == null) instance = new AWSRetryPolicyMetadata();
			}
		}
		return instance;
	}

	private AWSRetryPolicyMetadata()
	{
		// Each entry pairs a setter lambda with a null validator list, so these keys get no checks
		// beyond the casts inside the lambdas.
		consumerMap.put("numRetries", new ConsumerValidator<RetryPolicy.Builder>((filler, val) -> {
			filler.numRetries(FieldTypecastUtil.INSTANCE.getIntegerProperty(val));
		}, null));
		consumerMap.put("retryCondition", new ConsumerValidator<RetryPolicy.Builder>((filler, val) -> {
			Map<String, Object> conditionMap = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
			filler.retryCondition(formRetryCondition(conditionMap));
		}, null));
		// backoffStrategy and throttlingBackoffStrategy share formBackoffStrategy, so both accept
		// the same {type, strategy} map shape, and a null result is handed straight to the
		// builder.
		consumerMap.put("backoffStrategy", new ConsumerValidator<RetryPolicy.Builder>((filler, val) -> {
			Map<String, Object> map = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
			filler.backoffStrategy(formBackoffStrategy(map));
		}, null));
		consumerMap.put("throttlingBackoffStrategy", new ConsumerValidator<RetryPolicy.Builder>((filler, val) -> {
			Map<String, Object> map = FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(val);
			filler.throttlingBackoffStrategy(formBackoffStrategy(map));
		}, null));
	}

	/**
	 * Reads "type", then the nested "strategy" map. Returns null when "strategy" is absent, the
	 * type is missing or unrecognised, or fixedDelay has no duration.
	 */
	private BackoffStrategy formBackoffStrategy(Map<String, Object> map)
	{
		// The type is read from the outer map before map is rebound to the nested strategy map;
		// swapping the two steps would look for "type" inside the strategy.
		String strategyType = FieldTypecastUtil.INSTANCE.getStringProperty(map.get("type"));
		map = (Map<String, Object>) map.get("strategy");
		if (map != null)
		{
			// String.valueOf turns a null type into the text "null", which matches no case, so the
			// switch does not throw and the method falls through to return null.
			switch (String.valueOf(strategyType))
			{
				case "fixedDelay":
					Duration duration = FieldTypecastUtil.INSTANCE.getDurationProperty(map.get("fixedDelay"));
					if (duration != null)
						return FixedDelayBackoffStrategy.create(duration);
					break;
				case "fullJitter":
					FullJitterBackoffStrategy.Builder fullJitterStrategyBuilder = FullJitterBackoffStrategy.builder();
					// The nested map's keys are applied to the builder through the full-jitter
					// consumer map, and only then is build() called.
					ValidatorFiller.INSTANCE.fillObject(fullJitterStrategyBuilder, map, AWSFullJitterStrategyMetadata.getInstance().getConsumerMap());
					return fullJitterStrategyBuilder.build();
				case "equalJitter":
					EqualJitterBackoffStrategy.Builder equalJitterStrategyBuilder = EqualJitterBackoffStrategy.builder();
					ValidatorFiller.INSTANCE.fillObject(equalJitterStrategyBuilder, map, AWSEqualJitterStrategyMetadata.getInstance().getConsumerMap());
					return equalJitterStrategyBuilder.build();
			}
		}
		return null;
	}

	/**
	 * Builds conditions recursively, because "and" and "or" nest further condition maps. For
	 * example, {type:"and", conditions:[{type:"maxNumberOfRetries", retryCount:3},
	 * {type:"onStatusCode", statusCodes:[500,503]}]} yields an AndRetryCondition of
	 * MaxNumberOfRetriesCondition(3) and RetryOnStatusCodeCondition(500,503). Returns null for a
	 * missing or unknown type, or for and/or without a "conditions" list.
	 */
	private final RetryCondition formRetryCondition(Map<String, Object> conditionMap)
	{
		Map<String, Object> condition = null;
		List<Object> conditionObjects = null;

		String conditionType = FieldTypecastUtil.INSTANCE.getStringProperty(conditionMap.get("type"));
		switch (String.valueOf(conditionType))
		{
			case "and":
			{
				conditionObjects = FieldTypecastUtil.INSTANCE.getListProperty(conditionMap.get("conditions"));
				List<RetryCondition> retryConditions = new ArrayList<>();
				if (conditionObjects != null)
				{
					// Each child entry is cast to a map and built by a recursive call in list
					// order, so the composite keeps the configured order of its children.
					conditionObjects.forEach((Object object) -> {
						retryConditions.add(formRetryCondition(FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(object)));
					});
					return AndRetryCondition.create(getRetryConditionArrayProperty(retryConditions));
				}
				break;
			}
			case "or":
			{
				conditionObjects = FieldTypecastUtil.INSTANCE.getListProperty(conditionMap.get("conditions"));
				List<RetryCondition> retryConditions = new ArrayList<>();
				if (conditionObjects != null)
				{
					conditionObjects.forEach((Object object) -> {
						retryConditions.add(formRetryCondition(FieldTypecastUtil.INSTANCE.getStringObjectMapProperty(object)));
					});
					return OrRetryCondition.create(getRetryConditionArrayProperty(retryConditions));
				}
				break;
			}
			case "onStatusCode":
				// Each leaf case reads one key: statusCodes as an integer array, exceptions as
				// class names, errorCodes as a string set, retryCount as an integer.
				return RetryOnStatusCodeCondition.create(FieldTypecastUtil.INSTANCE.getIntegerArrayProperty(conditionMap.get("statusCodes")));
			case "onException":
				return RetryOnExceptionsCondition.create(getExceptionsSetProperty(conditionMap.get("exceptions")));
			case "onErrorCode":
				return RetryOnErrorCodeCondition.create(FieldTypecastUtil.INSTANCE.getStringSetProperty(conditionMap.get("errorCodes")));
			case "maxNumberOfRetries":
				return MaxNumberOfRetriesCondition.create(FieldTypecastUtil.INSTANCE.getIntegerProperty(conditionMap.get("retryCount")));
		}
		return null;
	}
	
	/**
	 * Converts the collected conditions into the array form the and/or factories take; a
	 * ClassCastException is rethrown as FieldValidationFailedException with a localized message.
	 */
	public RetryCondition[] getRetryConditionArrayProperty(List val)
	{
		try
		{
			List<RetryCondition> list = Cast._List(val);
			RetryCondition[] temp = new RetryCondition[list.size()];
			return list.toArray(temp);
		} catch (ClassCastException ex)
		{
			throw new FieldValidationFailedException(RB.getString(AWSRetryPolicyMetadata.class,"Metadata.RetryConditionArrayPropertyExp"), ex);
		}
	}

	/**
	 * Resolves each string as a fully qualified class name with Class.forName. The set drops
	 * duplicate names, and a null list yields an empty set.
	 */
	public Set<Class<? extends Exception>> getExceptionsSetProperty(Object val)
	{
		Set<Class<? extends Exception>> exceptions = new HashSet<>();
		List<String> exceptionStrings = (List<String>) Cast._List(val);
		if (exceptionStrings != null)
		{
			exceptionStrings.forEach((string) -> {
				try
				{
					Class<? extends Exception> ex = (Class<? extends Exception>) Class.forName(string);
					exceptions.add(ex);
				} catch (Throwable th)
				{
					throw new FieldValidationFailedException(RB.getString(AWSRetryPolicyMetadata.class,"Metadata.RetryConditionArrayPropertyExp"), th);
				}
			});
		}
		return exceptions;
	}

	public ConsumerMap<RetryPolicy.Builder> getConsumerMap()
	{
		return this.consumerMap;
	}

	/**
	 * The instance is shared, so replacing its map changes the keys that every later caller of
	 * getInstance sees.
	 */
	public void setConsumerMap(ConsumerMap<RetryPolicy.Builder> consumerMap)
	{
		this.consumerMap = consumerMap;
	}

}
