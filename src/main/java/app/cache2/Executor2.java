/*
 * Marker type for executors held by DefaultExecutorHolder; it declares no methods.
 */
package app.cache2;

public interface Executor2 {
}
