package app.core.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import app.core.AppRequestManager;

/**
 * Entry to Glide for the app's screens. The app's Glide module makes Glide build its request
 * managers as AppRequestManager, so every load started here returns the app's builder type.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The request manager of the view's fragment or activity, so loads follow its lifecycle.
     */
    public static AppRequestManager with(View view) {
        return (AppRequestManager) Glide.with(view);
    }

    /**
     * The request manager of the context (its activity, or the application's).
     */
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getRequestManagerByView(View view) {
        return with(view);
    }

    public static AppRequestManager getRequestManagerByActivity(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
