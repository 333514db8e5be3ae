/*
 * Hands values of any type that TypeUtils.isSimpleType accepts back unchanged, returning the same
 * reference in both directions.
 */
package app.json;

import app.reflect.TypeUtils;

import java.lang.reflect.Type;

public final class PassThroughAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        return TypeUtils.isSimpleType(type);
    }

    @Override
    public final Object serialize(Object object) {
        return object;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        return json;
    }
}
