/* Stand-in for the host server's page class; only its error for an unsupported call is used. */
package coldfusion.runtime;

public class CfJspPage {

    public static class UnsupportedBaseTypeException extends RuntimeException {

        public UnsupportedBaseTypeException(String methodName, Object target) {
            super("The method " + methodName + " was not found or its arguments are not supported by "
                    + target.getClass().getSimpleName() + ".");
        }
    }
}
