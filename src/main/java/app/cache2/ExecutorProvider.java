package app.cache2;

/**
 * Marker type with no methods; ExecutorHolder casts it to DefaultExecutorHolder.
 */
public interface ExecutorProvider {

}
