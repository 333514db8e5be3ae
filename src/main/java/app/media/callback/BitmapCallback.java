package app.media.callback;

import android.graphics.Bitmap;

/**
 * Receives the picture the camera view has taken.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
