/*
 * Mutable holder for one cached result, stored as a memory-cache value.
 */
package app.imageloader;

public class CacheValue<T>
{
    /**
     * 缓存的结果
     */
    public T value;
}
