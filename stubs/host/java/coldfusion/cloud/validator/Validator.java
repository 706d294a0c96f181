/* Stand-in for the host server's field check. */
package coldfusion.cloud.validator;

public interface Validator {

    boolean validate(Object value);
}
