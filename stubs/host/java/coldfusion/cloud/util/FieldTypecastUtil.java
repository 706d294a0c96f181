/*
 * Stand-in for the host server's field conversions. A value that cannot be converted is refused
 * with FieldValidationFailedException. Durations are seconds (or ISO-8601 text such as "PT5S"),
 * instants are ISO-8601 text, dates or epoch milliseconds.
 */
package coldfusion.cloud.util;

import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.runtime.Cast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public enum FieldTypecastUtil {
    INSTANCE;

    private <R> R convert(Object value, String type, Function<Object, R> conversion) {
        if (value == null) {
            return null;
        }
        try {
            return conversion.apply(value);
        } catch (RuntimeException e) {
            throw new FieldValidationFailedException("Value " + value + " cannot be converted to " + type, e);
        }
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value).trim());
    }

    public String getStringProperty(Object value) {
        return convert(value, "a string", String::valueOf);
    }

    public Integer getIntegerProperty(Object value) {
        return convert(value, "an integer", v -> number(v).intValue());
    }

    public Long getLongProperty(Object value) {
        return convert(value, "a long", v -> number(v).longValue());
    }

    public Double getDoubleProperty(Object value) {
        return convert(value, "a double", v -> number(v).doubleValue());
    }

    public Boolean getBooleanProperty(Object value) {
        return convert(value, "a boolean", Cast::_boolean);
    }

    public Map getMapProperty(Object value) {
        return convert(value, "a struct", Cast::_Map);
    }

    public Map<String, Object> getStringObjectMapProperty(Object value) {
        return getMapProperty(value);
    }

    /** A single value becomes a one-element list. */
    public List getListProperty(Object value) {
        return convert(value, "an array", v -> v instanceof List || v instanceof Object[] ? Cast._List(v) : new ArrayList<>(List.of(v)));
    }

    public List<String> getStringListProperty(Object value) {
        return convert(value, "an array of strings", v -> {
            List<String> strings = new ArrayList<>();
            getListProperty(v).forEach(element -> strings.add(String.valueOf(element)));
            return strings;
        });
    }

    public Set<String> getStringSetProperty(Object value) {
        return convert(value, "a set of strings", v -> new LinkedHashSet<>(getStringListProperty(v)));
    }

    public Integer[] getIntegerArrayProperty(Object value) {
        return convert(value, "an array of integers", v -> ((List<Object>) getListProperty(v)).stream().map(this::getIntegerProperty).toArray(Integer[]::new));
    }

    public Duration getDurationProperty(Object value) {
        return convert(value, "a duration", v -> {
            if (v instanceof Duration) {
                return (Duration) v;
            }
            String text = String.valueOf(v).trim();
            if (text.toUpperCase().startsWith("P")) {
                return Duration.parse(text);
            }
            return Duration.ofMillis(Math.round(number(v).doubleValue() * 1000));
        });
    }

    public Instant getInstantProperty(Object value) {
        return convert(value, "an instant", v -> {
            if (v instanceof Instant) {
                return (Instant) v;
            }
            if (v instanceof Date) {
                return ((Date) v).toInstant();
            }
            if (v instanceof Number) {
                return Instant.ofEpochMilli(((Number) v).longValue());
            }
            return Instant.parse(String.valueOf(v).trim());
        });
    }
}
