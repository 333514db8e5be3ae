/*
 * Writes an enum as its constant name and reads it back by name.
 */
package app.json;

import java.lang.reflect.Type;

public final class EnumTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public final Object serialize(Object object) {
        return ((Enum<?>) object).name();
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // type must be the enum Class itself; a name with no matching constant makes Enum.valueOf
        // throw IllegalArgumentException.
        return Enum.valueOf((Class<Enum>) type, json.toString());
    }
}
