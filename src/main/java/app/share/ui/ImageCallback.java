/*
 * Receives the result of a bitmap load, either the bitmap or an error message.
 */
package app.share.ui;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoaded(Bitmap bitmap);
    void onError(String message);
}
