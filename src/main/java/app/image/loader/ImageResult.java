/*
 * Mutable holder for a loaded image; in the shown callers, value is a Bitmap or an ImageDrawable.
 */
package app.image.loader;

public class ImageResult<T> {
    public T value;
}
