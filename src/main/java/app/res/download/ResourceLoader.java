/*
 * Generic interface over value type V that declares no methods.
 */
package app.res.download;

public interface ResourceLoader<V> {
}
