/* Stand-in for the host server's value conversions. */
package coldfusion.runtime;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class Cast {

    private Cast() {
    }

    public static Map _Map(Object value) {
        if (value == null || value instanceof Map) {
            return (Map) value;
        }
        throw new ClassCastException("Value of type " + value.getClass().getName() + " cannot be converted to a struct");
    }

    public static List _List(Object value) {
        if (value == null || value instanceof List) {
            return (List) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        throw new ClassCastException("Value of type " + value.getClass().getName() + " cannot be converted to an array");
    }

    public static boolean _boolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof CFBoolean) {
            return ((CFBoolean) value).value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes")) {
                return true;
            }
            if (text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no")) {
                return false;
            }
            try {
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                // not a number either: refused below
            }
        }
        throw new ClassCastException("Value " + value + " cannot be converted to a boolean");
    }

    /** Bytes as they are, or the bytes a Base64 string stands for. */
    public static byte[] _Binary(Object value) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return Base64.getDecoder().decode((String) value);
        }
        throw new ClassCastException("Value cannot be converted to binary");
    }

    public static byte[] ToBinary(Object value) {
        return _Binary(value);
    }
}
