package image.loader.legacy;

import image.loader.gif.GifImage;

public class GifValue extends CacheValue {
	@Override
	public int sizeOf(Object obj) {
		GifImage gifImage = (GifImage) obj;
		int size = 0;
		// The frame bitmap is counted twice on top of the encoded data; with a 1 MB frame and 200
		// KB data the size is about 2.2 MB.
		size += getBitmapSize(gifImage.frameState.bitmap)*2 + gifImage.source.data.length;
		return size;
	}
	
	public GifValue(GifImage gifImage) {
		super(gifImage);
	}
}
