package app.json;

/**
 * Turns a value of the types it supports into a JSON value (a simple value, a list or a map);
 * returning null passes the value on to the next registered serializer.
 */
public interface TypeSerializer {
    boolean supports(Class<?> type);

    Object serialize(Object object);
}
