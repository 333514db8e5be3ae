/*
 * Runs an input value through an ordered list of deserializers. The first one whose supports()
 * accepts the raw class and that returns non-null wins, so the list order decides precedence.
 */
package app.json;

import app.reflect.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

/**
 * Convert JSON value to java object.
 */
public final class JsonConverter {
    /**
     * Order matters: SetTypeAdapter comes before CollectionTypeAdapter, so Set types read from
     * class a get a HashSet, and ReflectiveTypeAdapter is last as the catch-all.
     */
    public static List<TypeDeserializer> deserializers = new ArrayList<>();

    static {
        deserializers.add(new PassThroughAdapter());
        deserializers.add(new EnumTypeAdapter());
        deserializers.add(new DateTypeAdapter());
        deserializers.add(new PrimitiveTypeAdapter());
        deserializers.add(new SetTypeAdapter());
        deserializers.add(new CollectionTypeAdapter());
        deserializers.add(new ArrayTypeAdapter());
        deserializers.add(new ReflectiveTypeAdapter());
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJsonValue(Object json, Type type) {
        // The result is null when no matching deserializer returns non-null.
        for (TypeDeserializer deserializer : deserializers) {
            if (deserializer.supports(TypeUtils.getRawClass(type))) {
                final Object object = deserializer.deserialize(json, type);
                if (object != null) return (T) object;
            }
        }
        return null;
    }

    public static Object fromJson(String json, Type type) {
        // Null or empty text returns null without parsing.
        if (null == json || 0 == json.length()) {
            return null;
        }
        json = json.trim();
        // After trimming, text in [] becomes a new a and text in {} a new b; anything else goes
        // through as the trimmed String, so "42" stays the String "42".
        if (json.startsWith("[") && json.endsWith("]")) {
            return fromJsonValue(new a(json), type);
        } else if (json.startsWith("{") && json.endsWith("}")) {
            return fromJsonValue(new b(json), type);
        }
        return fromJsonValue(json, type);
    }
}
