/*
 * Checks a map of user arguments against a ConsumerMap, then applies each value to a target
 * object. fillObject first rejects keys the ConsumerMap does not know, unless skipUnknown is true.
 * It then runs, for each ConsumerMap entry, that entry's validators on the map's value and calls
 * its BiConsumer only if the key is present. The shorter overloads pass false for skipUnknown and
 * an empty apiName.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import coldfusion.cloud.aws.dynamodb.exceptions.CFDynamoDbValidationFailedException;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.cloud.validator.Validator;
import coldfusion.runtime.Struct;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.BiConsumer;

public enum ValidatorFiller {
	INSTANCE;

	public <T> void fillObject(T filler, Map map, ConsumerMap<T> consumerMap) {
		fillObject(filler, map, consumerMap, false, "");
	}

	public <T> void fillObject(T filler, Map map, ConsumerMap<T> consumerMap, String apiName) {
		fillObject(filler, map, consumerMap, false, apiName);
	}

	public <T> void fillObject(T filler, Map map, ConsumerMap<T> consumerMap, boolean skipUnknown) {
		fillObject(filler, map, consumerMap, skipUnknown, "");
	}

	/**
	 * A null map does nothing: no validation runs and no setter is called.
	 */
	public <T> void fillObject(T filler, Map map, ConsumerMap<T> consumerMap, boolean skipUnknown, String apiName) {

		if (Objects.isNull(map)) {
			return;
		}

		if (!skipUnknown) {
			Set<String> inputKeys = map.keySet();
			StringJoiner unknownKeys = null;
			// greaterThanOne picks the wording: unknown keys x and y give "Unknown Fields : x, y",
			// while x alone gives "Unknown Field : x".
			boolean greaterThanOne = false;
			for (String inputKey : inputKeys) {
				if (consumerMap.get(inputKey) == null) {
					if (unknownKeys == null) {
						unknownKeys = new StringJoiner(", ");
					} else {
						greaterThanOne = true;
					}
					unknownKeys.add(inputKey);
				}
			}

			if (unknownKeys != null) {
				throw new FieldValidationFailedException((greaterThanOne ? "Unknown Fields : " : "Unknown Field : ") + unknownKeys.toString());
			}
		}

		// Iteration is over ConsumerMap entries, so validators also run for a key the map lacks
		// and see null as its value.
		consumerMap.entrySet().forEach(entry -> {
			ConsumerValidator<T> consumerValidator = entry.getValue();
			Object value = map.get(entry.getKey());

			if (consumerValidator != null) {
				List<Validator> validators = consumerValidator.getValidators();

				if (validators != null) {
					validators.forEach(validator -> {
						if (!validator.validate(value)) {
							// The first failing validator throws, stopping all later validation
							// and filling, while values from earlier entries may already be set on
							// filler.
							throw new CFDynamoDbValidationFailedException(entry.getKey().toString(), value, apiName);
						}
					});
				}

				BiConsumer<T, Object> biConsumer = consumerValidator.getBiConsumer();

				if (biConsumer != null) {
					// A key counts as present if Struct.keyExists or containsKey reports it, so
					// for a plain Map a key mapped to null still reaches the setter, while an
					// absent key is skipped.
					if ((map instanceof Struct && (((Struct) map).keyExists(entry.getKey()))) || map.containsKey(entry.getKey())) {
						biConsumer.accept(filler, value);
					}
				}
			}
		});
	}

}
