/* Stand-in for the host server's JSON functions; Jackson does the parsing and writing. */
package coldfusion.runtime;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Iterator;
import java.util.Map;

public final class JSONUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JSONUtils() {
    }

    /** JSON objects become structs, arrays become arrays; whole numbers stay whole. */
    public static Object deserializeJSON(String json) throws Exception {
        return toValue(MAPPER.readTree(json), false);
    }

    /**
     * All three flags are ignored in this stub, so JSON shaped like a query stays a struct; in the
     * host server, deserializeJSON with strictMapping false turns such JSON into a query object.
     */
    public static Object deserializeJSON(Object json, boolean strictMapping, boolean useCustomSerializer, boolean preserveCFC) throws Exception {
        return deserializeJSON(String.valueOf(json));
    }

    public static Object caseSensitiveDeserializeJSON(String json, String structType) throws Exception {
        return toValue(MAPPER.readTree(json), "CaseSensitiveStruct".equalsIgnoreCase(structType));
    }

    public static String serializeJSON(Object value, String queryFormat) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("Value cannot be written as JSON", e);
        }
    }

    /**
     * The flags are ignored in this stub, so no secure prefix is ever added; in the host server,
     * useSecureJSONPrefix true puts a prefix before the JSON.
     */
    public static String serializeJSON(Object value, String queryFormat, boolean useSecureJSONPrefix, boolean useCustomSerializer, boolean preserveCFC) {
        return serializeJSON(value, queryFormat);
    }

    public static boolean isJSON(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        try {
            MAPPER.readTree((String) value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Object toValue(JsonNode node, boolean caseSensitive) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            Struct struct = caseSensitive ? new CaseSensitiveStruct() : new Struct();
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                struct.put(field.getKey(), toValue(field.getValue(), caseSensitive));
            }
            return struct;
        }
        if (node.isArray()) {
            Array array = new Array();
            node.forEach(element -> array.add(toValue(element, caseSensitive)));
            return array;
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isInt()) {
            return node.intValue();
        }
        if (node.isIntegralNumber()) {
            return node.isLong() ? (Object) node.longValue() : node.bigIntegerValue();
        }
        if (node.isNumber()) {
            return node.doubleValue();
        }
        return node.asText();
    }
}
