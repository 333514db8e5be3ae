/*
 * Turns a response's raw bytes into a Bitmap for the image loader, choosing between a full
 * platform decode and a sampled decode through the flag fixed at construction.
 */
package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.jalvovia.ResponseParser;
import app.util2.AppUtils;

public class BitmapDecoder implements ResponseParser {

	public final boolean useSystemDecoder;
	public final Context context;
	public BitmapDecoder(NormalImageLoader cb, boolean mSystemDecoder, Context mContext) {
		useSystemDecoder = mSystemDecoder;
		context = mContext;
	}

	@Override
	public Object parse(byte[] responseBytes, String charset) {
		Bitmap bitmap;
		if (useSystemDecoder) {
			// Decodes the whole byte array at full size; the charset argument plays no part in
			// either branch.
			bitmap = BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length);
		} else {
			bitmap = AppUtils.decodeSampledBitmap(context, responseBytes);
		}
		return bitmap;
	}

}
