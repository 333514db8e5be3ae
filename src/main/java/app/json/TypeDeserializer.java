/*
 * Converter contract for JsonConverter's chain; returning null from deserialize lets the next
 * converter try.
 */
package app.json;

import java.lang.reflect.Type;

public interface TypeDeserializer {
    boolean supports(Class<?> type);

    Object deserialize(Object json, Type type);
}
