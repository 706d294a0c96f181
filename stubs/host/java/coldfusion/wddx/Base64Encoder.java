/* Stand-in for the host server's Base64 text of bytes. */
package coldfusion.wddx;

import java.util.Base64;

public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
