/*
 * Base for cache entries: holds a value and its byte size, which the constructor computes once
 * through the subclass's sizeOf.
 */
package image.loader.legacy;

import android.graphics.Bitmap;

public abstract class CacheValue<T> {
    public T value;
    public abstract int sizeOf(T obj);
    
    public int size;

    public static int getBitmapSize(Bitmap bitmap) {
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception e) {
        }
        return bitmap.getByteCount();
    }

    public CacheValue(T value) {
        this.value = value;
        this.size = sizeOf(value);
    }

}
