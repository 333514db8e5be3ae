/*
 * Gson type token whose captured type, read from the superclass, is Object.
 */
package app.muses.typetoken;

public final class KnownObjectToken extends com.google.gson.reflect.TypeToken<Object> {
}
