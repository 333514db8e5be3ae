/*
 * Maps a Date to its epoch-millisecond long and back.
 */
package app.json;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        return Date.class.isAssignableFrom(type);
    }

    @Override
    public final Object serialize(Object object) {
        return ((Date) object).getTime();
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        // json must be a Long: an Integer throws ClassCastException and null throws
        // NullPointerException when unboxed.
        return new Date((Long) json);
    }
}
