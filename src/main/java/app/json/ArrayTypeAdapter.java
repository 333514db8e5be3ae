/*
 * Converts Java arrays to lists of JSON values and back. Each element is sent through
 * JsonSerializer.toJsonValue or JsonConverter.fromJsonValue, so nested values recurse through the
 * same adapter chains.
 */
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
        // Elements are read through reflection so primitive arrays such as int[] are handled as well.
        List<Object> jsonValues = new ArrayList<>();
        final int length = Array.getLength(source);
        for (int i = 0; i < length; i++) {
            // Null elements stay null, and nested arrays or beans recurse through the whole
            // serializer chain.
            jsonValues.add(JsonSerializer.toJsonValue(Array.get(source, i)));
        }
        return jsonValues;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // Returning null instead of throwing lets JsonConverter.fromJsonValue try the next
        // deserializer when the input is not exactly of class a.
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        final a jsonArray = (a) json;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // A plain Class is required here; for String[] the component is String, and for int[] it
        // is int.
        final Class<?> clazz = ((Class) type).getComponentType();
        final int length = jsonArray.a();
        // With a primitive component, Array.set unboxes each converted element, so a null element
        // throws IllegalArgumentException.
        final Object array = Array.newInstance(clazz, length);
        // Recursive construction of object array
        for (int i = 0; i < length; i++) {
            Array.set(array, i, JsonConverter.fromJsonValue(jsonArray.a(i), clazz));
        }
        return array;
    }
}
