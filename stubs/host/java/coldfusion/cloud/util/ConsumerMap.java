/* Stand-in for the host server's key table: field names to setters, in insertion order, looked up without regard to case. */
package coldfusion.cloud.util;

import java.util.LinkedHashMap;

public class ConsumerMap<T> extends LinkedHashMap<String, ConsumerValidator<T>> {

    @Override
    public ConsumerValidator<T> get(Object key) {
        ConsumerValidator<T> exact = super.get(key);
        if (exact != null || !(key instanceof String)) {
            return exact;
        }
        for (String name : keySet()) {
            if (name.equalsIgnoreCase((String) key)) {
                return super.get(name);
            }
        }
        return null;
    }
}
