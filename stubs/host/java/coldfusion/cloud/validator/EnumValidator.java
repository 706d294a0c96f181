/* Stand-in for the host server's check that a given field holds one of the allowed names. */
package coldfusion.cloud.validator;

import java.util.Set;

public class EnumValidator implements Validator {

    private final Set<String> allowed;

    public EnumValidator(Set<String> allowed, String fieldName) {
        this.allowed = allowed;
    }

    /** An absent value is not checked here; a given one must be allowed. */
    @Override
    public boolean validate(Object value) {
        return value == null || allowed.contains(String.valueOf(value));
    }
}
