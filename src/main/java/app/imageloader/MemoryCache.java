/*
 * Builds an LRU cache whose capacity and entry sizes are both measured in kilobytes. The
 * constructor picks the capacity, and SizedLruCache.sizeOf charges each entry by the bitmap it
 * holds, so the androidx LruCache evicts by memory use rather than by entry count.
 */
package app.imageloader;

import android.graphics.Bitmap;

public class MemoryCache {
    public final SizedLruCache<String, CacheValue<?>> cache;
    
    public MemoryCache(final int memoryFraction, final boolean useAvailableMemory) {
        // cache size in kilobytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        // Without useAvailableMemory the capacity is the heap limit capped at 3072 KB.
        if (cacheSize > 3072) {
            cacheSize = 3072;
        }
        if (useAvailableMemory) {
            if (memoryFraction <= 0) {
                throw new IllegalArgumentException("Negative memory fractions are not allowed.");
            }
            int fraction;
            // A fraction of 1 is raised to 2, so at most half of the free headroom is used.
            if (memoryFraction < 2) {
                fraction = 2;
            }
            else {
                fraction = memoryFraction;
            }
            // Example: a 256 MB max heap with 64 MB already allocated leaves 196608 KB; divided by
            // 5 that is 39321 KB, which the upper clamp cuts to 12288.
            cacheSize = (int) ((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024L) / fraction;
            if (cacheSize < 1024) {
                cacheSize = 1024;
            }
            if (cacheSize > 12288) {
                cacheSize = 12288;
            }
        }
        this.cache = new SizedLruCache<String, CacheValue<?>>(cacheSize);
    }
    
    public static class SizedLruCache<K, V> extends androidx.collection.LruCache<K, V>
    {
        public SizedLruCache(final int maxSize) {
            super(maxSize);
        }
        
        /**
         * Returns the entry size in kilobytes.
         */
        @Override
        protected int sizeOf(final K k, final V v) {
            if (v instanceof Bitmap) {
                // Adding 1 charges even a sub-kilobyte bitmap at least 1 KB.
                return ((Bitmap)v).getAllocationByteCount() / 1024 + 1;
            }
            else {
                // Values that are neither Bitmap nor CacheValue cost a flat 1 KB.
                if (!(v instanceof CacheValue)) {
                    return 1;
                }
                final Object value = ((CacheValue<?>) v).value;
                int allocationByteCount = 0;
                if (value instanceof Bitmap) {
                    allocationByteCount = ((Bitmap) value).getAllocationByteCount();
                }
                // A CacheValue holding a non-bitmap or null value costs 1 KB.
                return allocationByteCount / 1024 + 1;
            }
        }
    }
}
