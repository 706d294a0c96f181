/* Stand-in for the host server's pair of a field setter and the validators its value must pass. */
package coldfusion.cloud.util;

import coldfusion.cloud.validator.Validator;

import java.util.List;
import java.util.function.BiConsumer;

public class ConsumerValidator<T> {

    private final BiConsumer<T, Object> biConsumer;
    private final List<Validator> validators;

    public ConsumerValidator(BiConsumer<T, Object> biConsumer, List<Validator> validators) {
        this.biConsumer = biConsumer;
        this.validators = validators;
    }

    public BiConsumer<T, Object> getBiConsumer() {
        return biConsumer;
    }

    public List<Validator> getValidators() {
        return validators;
    }
}
