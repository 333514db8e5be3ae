/*
 * Relays a network response to an image listener: a success hands the decoded Bitmap on with the
 * requested url, and a failure reports code -1 and logs the exception.
 */
package app.imageloader.cache;

import android.graphics.Bitmap;

import net.jalvovia.ResponseListener;
import app.imageloader.ImageLoader;
import app.imageloader.Logger;

public class NormalImageCallback implements ResponseListener {

	public final ImageLoader.ImageListener target;
	public final String url;
	public NormalImageCallback(NormalImageLoader cb, ImageLoader.ImageListener mTarget, String mUrl) {
		target = mTarget;
		url = mUrl;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast assumes the parser paired with this listener produced a Bitmap.
		Bitmap body = (Bitmap) result;
		target.onSuccess(body, url);
	}

	@Override
	public void onFailure(Exception ex) {
		target.onFailure(-1);

		Logger.error("NormalImageLoaderImpl", ex);
	}
}
