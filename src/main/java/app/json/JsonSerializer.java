/*
 * Turns Java objects into JSON values by asking each serializer in turn, recursing through
 * adapters for elements and fields. toJson then renders the top-level value as text: simple values
 * through b.c, lists through a, maps through b.
 */
package app.json;

import app.reflect.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

/**
 * Serialize a java object to JSON object.
 */
public final class JsonSerializer {
    /**
     * PassThroughAdapter is first, so simple types come back unchanged. ReflectiveTypeAdapter is
     * last and turns any other object into a TreeMap of its fields. There is no set adapter here
     * because CollectionTypeAdapter covers sets.
     */
    public static List<TypeSerializer> serializers = new ArrayList<>();

    static {
        serializers.add(new PassThroughAdapter());
        serializers.add(new EnumTypeAdapter());
        serializers.add(new DateTypeAdapter());
        serializers.add(new PrimitiveTypeAdapter());
        serializers.add(new CollectionTypeAdapter());
        serializers.add(new ArrayTypeAdapter());
        serializers.add(new ReflectiveTypeAdapter());
    }

    /**
     * Convert a java object to JSON string.
     *
     * @param object The java object to convert.
     * @return A JSON string.
     */
    public static String toJson(final Object object) {
        // Null input returns null, not the text "null".
        if (null == object) return null;
        final Object jsonValue = toJsonValue(object);
        // Get the JSON string.
        if (TypeUtils.isSimpleType(jsonValue.getClass())) {
            return b.c(jsonValue.toString());
        } else if (Collection.class.isAssignableFrom(jsonValue.getClass())) {
            return new a((List<?>) jsonValue).toString();
        } else if (Map.class.isAssignableFrom(jsonValue.getClass())) {
            //noinspection unchecked
            return new b((Map<String, Object>) jsonValue).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + jsonValue.getClass());
        }
    }

    public static Object toJsonValue(final Object object) {
        // Null maps to null. Otherwise the first serializer whose supports() accepts the runtime
        // class and returns non-null decides the value, and a null result moves on to the next
        // one.
        if (null == object) return null;
        for (TypeSerializer serializer : serializers) {
            if (serializer.supports(object.getClass())) {
                final Object value = serializer.serialize(object);
                if (value != null) {
                    return value;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

}
