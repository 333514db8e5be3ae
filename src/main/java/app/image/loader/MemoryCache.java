/*
 * Sizes and holds the in-memory LRU of loaded images, counting every entry in kilobytes. The
 * constructor picks a capacity from the heap, and BitmapLruCache.sizeOf weighs each entry, so the
 * LRU evicts by approximate memory rather than by entry count.
 */
package app.image.loader;

import android.graphics.Bitmap;

import gif.drawable.ImageDrawable;

public class MemoryCache {
    public final BitmapLruCache<String, ImageResult<?>> lruCache;

    /**
     * Size is in KB. With useAvailableMemory off it is maxMemory/1024 capped at 3072, for example 3 MB.
     * With it on, the fraction is at least 2 and the result is clamped to between 1024 and 12288.
     */
    public MemoryCache(int fraction, boolean useAvailableMemory) {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        if (cacheSize > 3072) {
            cacheSize = 3072;
        }

        if (useAvailableMemory) {
            // Zero is rejected here as well as negative values.
            if (fraction <= 0) {
                throw new IllegalArgumentException("Negative memory fractions are not allowed.");
            }

            int memoryFraction = Math.max(fraction, 2);

            // Example: maxMemory 256 MB and totalMemory 64 MB leave 196608 KB; with fraction 5
            // that gives 39321, which is clamped down to 12288 KB. This replaces the capped value
            // computed above.
            cacheSize = (int) ((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 1024) / memoryFraction;
            if (cacheSize < 1024) {
                cacheSize = 1024;
            }
            if (cacheSize > 12288) {
                cacheSize = 12288;
            }
        }

        this.lruCache = new BitmapLruCache<>(cacheSize);
    }

    public static class BitmapLruCache<K, V> extends androidx.collection.LruCache<K, V> {
        public BitmapLruCache(int size) {
            super(size);
        }

        // entry size in KB for the LRU cache
        @Override
        protected int sizeOf(K key, V value) {
            int byteCount;
            if (value instanceof Bitmap) {
                byteCount = getBitmapSize((Bitmap) value);
            } else {
                if (!(value instanceof ImageResult)) {
                    return 1;
                }
                ImageResult<?> result = (ImageResult<?>) value;
                byteCount = 0;
                if (result != null) {
                    Object content = result.value;
                    if (content != null) {
                        if (content instanceof Bitmap) {
                            byteCount = getBitmapSize((Bitmap) content);
                        } else if (content instanceof ImageDrawable) {
                            try {
                                byteCount = 0 + getBitmapSize(((ImageDrawable) content).state.firstFrame) * 2;
                                byteCount += ((ImageDrawable) content).state.data.length;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            return byteCount / 1024 + 1;
        }

        /**
         * Prefers the allocation size, which can exceed the pixel size for a reused bitmap, and
         * falls back to getByteCount if that call throws an Exception.
         */
        public static int getBitmapSize(Bitmap bitmap) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception e) {
                return bitmap.getByteCount();
            }
        }
    }
}
