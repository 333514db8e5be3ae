/*
 * Empty Gson TypeToken subclass; its generic superclass captures the type Object.
 */
package app.muses.typetoken;

public final class CommonObjectToken extends com.google.gson.reflect.TypeToken<Object> {
}
