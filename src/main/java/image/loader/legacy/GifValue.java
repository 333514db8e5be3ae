/*
 * Cache entry for a decoded GIF, sized as twice the first frame's bytes plus the raw data length:
 * 40000 and 10000 give 90000.
 */
package image.loader.legacy;

import gif.drawable.ImageDrawable;

public class GifValue extends CacheValue {
	@Override
	public int sizeOf(Object obj) {
		ImageDrawable gifImage = (ImageDrawable) obj;
		int size = 0;
		size += getBitmapSize(gifImage.state.firstFrame)*2 + gifImage.state.data.length;
		return size;
	}
	
	public GifValue(ImageDrawable gifImage) {
		super(gifImage);
	}
}
