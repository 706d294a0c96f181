/* Stand-in for the host server's message lookup: the bundle "messages" of the given class's package. */
package coldfusion.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class RB {

    private RB() {
    }

    public static String getString(Class owner, String key) {
        try {
            return ResourceBundle.getBundle(owner.getPackageName() + ".messages", java.util.Locale.ROOT, owner.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
