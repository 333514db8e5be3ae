/*
 * Deserialize-only adapter that builds a HashSet from an input of class a, converting each element
 * with the set's type argument.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

public final class SetTypeAdapter implements TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        // Any Set subtype matches, TreeSet included, but the result is always a HashSet.
        return Set.class.isAssignableFrom(type);
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // A null return passes the input on to CollectionTypeAdapter and the later deserializers.
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        final Set set = new HashSet();
        Type iType = Object.class;
        // Without a type argument, elements are converted against Object.class.
        if (type instanceof ParameterizedType) {
            iType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        for (int i = 0; i < ((a) json).a(); i++) {
            set.add(JsonConverter.fromJsonValue(((a) json).a(i), iType));
        }

        return set;
    }
}
