/* Stand-in for the host server's error for a field that is refused. */
package coldfusion.cloud.validator;

public class FieldValidationFailedException extends RuntimeException {

    public FieldValidationFailedException(String message) {
        super(message);
    }

    public FieldValidationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
