/* Stand-in for the host server's struct: a map whose String keys are compared without regard to case. */
package coldfusion.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Struct extends LinkedHashMap<Object, Object> {

    public Struct() {
    }

    /** The stored key that names the same entry as this one, or the key itself as a String. */
    protected Object storedKey(Object key) {
        String name = key instanceof String ? (String) key : String.valueOf(key);
        if (super.containsKey(name)) {
            return name;
        }
        for (Object stored : super.keySet()) {
            if (((String) stored).equalsIgnoreCase(name)) {
                return stored;
            }
        }
        return name;
    }

    @Override
    public Object get(Object key) {
        return super.get(storedKey(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(storedKey(key));
    }

    @Override
    public Object put(Object key, Object value) {
        return super.put(storedKey(key), value);
    }

    @Override
    public void putAll(Map<?, ?> map) {
        map.forEach(this::put);
    }

    @Override
    public Object remove(Object key) {
        return super.remove(storedKey(key));
    }

    public boolean keyExists(String key) {
        return containsKey(key);
    }

    /** A deep copy: nested structs, lists and byte arrays are copied too. */
    public Struct duplicate() throws IllegalAccessException {
        Struct copy;
        try {
            copy = getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalAccessException(e.getMessage());
        }
        for (Map.Entry<Object, Object> entry : entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) throws IllegalAccessException {
        if (value instanceof Struct) {
            return ((Struct) value).duplicate();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof List) {
            List<Object> copy = value instanceof Array ? new Array() : new ArrayList<>();
            for (Object element : (List<?>) value) {
                copy.add(copyValue(element));
            }
            return copy;
        }
        return value;
    }
}
