package app.common.image;

import android.view.View;

import com.bumptech.glide.Glide;

import app.core.AppRequestManager;

/**
 * Image loading for views: the app's Glide request manager bound to a view's lifecycle.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The request manager of the view's fragment or activity, typed as the app's request manager
     * (the app's Glide module makes every request manager one).
     */
    public static AppRequestManager getRequestManagerByView(View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
