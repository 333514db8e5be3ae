/*
 * JavaScript bridge whose checksw call records the check locally and marks the shared
 * WebDependentDelegate as loaded.
 */
package webview.pwa;

import android.webkit.JavascriptInterface;

import app.webview.download.WebDependentDelegate;
import app.debuglog.DebugLog;

public class PwaJsBridge {

    public boolean swChecked = false;

    @JavascriptInterface
    public void checksw() {
        DebugLog.infoObject("PwaJsInject", "checksw");
        swChecked = true;
        WebDependentDelegate.instance.loaded = true;
    }
}
