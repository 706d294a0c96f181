/* Stand-in for the host server's check of a required field. */
package coldfusion.cloud.validator;

public enum NotNullValidator implements Validator {
    INSTANCE;

    @Override
    public boolean validate(Object value) {
        return value != null;
    }
}
