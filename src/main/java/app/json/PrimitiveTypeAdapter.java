package app.json;

import java.lang.reflect.Type;

/**
 * Primitive and boxed numbers, booleans and characters: a JSON number is converted to the exact
 * numeric type asked for (a long to an int field ...), a one-character string to a char, and a
 * value goes out boxed as it is.
 */
public final class PrimitiveTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public boolean supports(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    @Override
    public Object serialize(Object object) {
        return object;
    }

    @Override
    public Object deserialize(Object json, Type type) {
        if (!(type instanceof Class) || json == null) {
            return null;
        }
        Class<?> target = (Class<?>) type;
        if (json instanceof Number) {
            Number number = (Number) json;
            if (target == int.class || target == Integer.class) return number.intValue();
            if (target == long.class || target == Long.class) return number.longValue();
            if (target == double.class || target == Double.class) return number.doubleValue();
            if (target == float.class || target == Float.class) return number.floatValue();
            if (target == short.class || target == Short.class) return number.shortValue();
            if (target == byte.class || target == Byte.class) return number.byteValue();
        }
        if (target == boolean.class || target == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.valueOf(String.valueOf(json));
        }
        if (target == char.class || target == Character.class) {
            String text = String.valueOf(json);
            return text.isEmpty() ? null : text.charAt(0);
        }
        if (json instanceof String && target != char.class) {
            String text = (String) json;
            try {
                if (target == int.class || target == Integer.class) return Integer.valueOf(text);
                if (target == long.class || target == Long.class) return Long.valueOf(text);
                if (target == double.class || target == Double.class) return Double.valueOf(text);
                if (target == float.class || target == Float.class) return Float.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
