/*
 * Records the app name the page supplies for the url it supplies in the shared CalendarCache,
 * without sending any result back to the page.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import webview.calendar.CalendarCache;
import app.util5.StringUtils;

/**
 * Remembers the app name the page reports for a url.
 */
public class AppNameCacheHandler implements JsHandlerRegistry.Handler2 {

    public AppNameCacheHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (params != null) {
            String appName = params.optString("appName");
            String url = params.optString("url");
            // Both values must be non-blank; optString gives an empty string for a missing key, so
            // a call with either key absent stores nothing.
            if (!StringUtils.isBlank(appName) && !StringUtils.isBlank(url)) {
                CalendarCache.cache.put(url, appName);
            }
        }
    }
}
