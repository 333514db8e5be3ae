package org.velreren.video.router.callback;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * Told how one route went: no screen for the URL, an error, or the screen about to open and
 * opened.
 */
@Keep
public interface IRouteCallBack {
    void notFound(Context context, String url);

    void error(Context context, String url, Throwable t);

    void beforeOpen(Context context, String url);

    void afterOpen(Context context, String url);
}
