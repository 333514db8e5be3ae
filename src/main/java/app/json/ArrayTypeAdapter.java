package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

public final class ArrayTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        return type.isArray();
    }

    @Override
    public final Object serialize(Object source) {
        // Casting to Object[] throws ClassCastException for primitive arrays such as int[].
        final Object[] objects = (Object[]) source;
        List<Object> jsonValues = new ArrayList<>();
        for (Object object : objects) {
            jsonValues.add(JsonSerializer.toJsonValue(object));
        }
        return jsonValues;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        final a jsonArray = (a) json;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // The element type comes from the array class, and each element is converted recursively
        // into that type.
        final Class<?> clazz = ((Class) type).getComponentType();
        final int length = jsonArray.a();
        final Object array = Array.newInstance(clazz, length);
        // Recursive construction of object array
        for (int i = 0; i < length; i++) {
            Array.set(array, i, JsonConverter.fromJsonValue(jsonArray.a(i), clazz));
        }
        return array;
    }
}
