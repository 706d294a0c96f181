/* Stand-in for the host server's logger, written through java.util.logging. */
package coldfusion.log;

public class Logger {

    private final java.util.logging.Logger logger;

    public Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }
}
