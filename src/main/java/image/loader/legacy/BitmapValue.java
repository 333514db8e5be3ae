/*
 * Cache entry wrapping a Bitmap, sized by the bitmap's allocated or used byte count.
 */
package image.loader.legacy;

import android.graphics.Bitmap;

public class BitmapValue extends CacheValue{

	@Override
	public int sizeOf(Object obj) {
		Bitmap bitmap = (Bitmap)obj;
		return getBitmapSize(bitmap);
	}

	public BitmapValue(Bitmap bitmap) {
		super(bitmap);
	}

}
