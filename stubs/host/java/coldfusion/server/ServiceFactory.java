/* Stand-in for the host server's service lookup: the logging and image services. */
package coldfusion.server;

import coldfusion.log.Logger;

public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static LoggingService getLoggingService() {
        return Logger::new;
    }

    public static ImageService getImageService() {
        return image -> null;
    }

    public interface LoggingService {
        Logger getLogger(String name);
    }

    /** Images are not part of this stand-in, so no source format is known. */
    public interface ImageService {
        String getSrcFormat(Object image);
    }
}
