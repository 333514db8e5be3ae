package app.image;

import android.graphics.Bitmap;

/**
 * Result of loading one image by URL for the share channels.
 */
public interface ImageLoadCallback {

    /**
     * The image at the URL (as the loader reports it) has loaded.
     */
    void onImageReady(String url, Bitmap bitmap);

    /**
     * Loading failed; the argument is the URL or the loader's error code.
     */
    void onImageFailed(String error);
}
