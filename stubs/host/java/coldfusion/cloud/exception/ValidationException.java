/* Stand-in for the host server's error for refused cloud settings. */
package coldfusion.cloud.exception;

public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
