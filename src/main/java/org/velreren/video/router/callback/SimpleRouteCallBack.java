/*
 * Implements the four route callbacks by writing one debug log line with the URL in each, so a
 * subclass can override only the hooks it cares about and keep logging for the rest.
 */
package org.velreren.video.router.callback;

import android.content.Context;

import androidx.annotation.Keep;

import app.common.module.router.util.RouterDebugLog;

/**
 * 只需要选择实现关心的回调接口即可
 */
@Keep
public class SimpleRouteCallBack implements IRouteCallBack {

    @Override
    public void afterOpen(Context context, String url) {
        RouterDebugLog.debug("SimpleRouteCallBack ->afterOpen:%s", url);
    }

    @Override
    public void beforeOpen(Context context, String url) {
        RouterDebugLog.debug("SimpleRouteCallBack ->beforeOpen:%s", url);
    }

    @Override
    public void error(Context context, String url, Throwable t) {
        // Only the URL is logged; the Throwable is not passed to the log.
        RouterDebugLog.debug("SimpleRouteCallBack ->error:%s", url);
    }

    @Override
    public void notFound(Context context, String url) {
        RouterDebugLog.debug("SimpleRouteCallBack ->not found:%s", url);
    }
}
