package app.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import app.core.AppRequestManager;

/**
 * Entry point of the app's Glide API: the request manager for a context or a view, typed as the
 * app's {@link AppRequestManager} so its loads use the app's request builders. Like
 * {@code AppUtils.getRequestManagerByView}, it relies on the app's Glide module making every
 * request manager an {@link AppRequestManager}.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
