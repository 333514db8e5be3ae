package lib.app.web.jsapi;

import android.app.Activity;

import app.debuglog.DebugLog;
import app.webbridge.WebBridge;

/**
 * Run when a page is destroyed: the app-install receiver the page's bridge registered (for an
 * INSTALL_APP call still waiting) is unregistered, so it no longer answers a page that is gone.
 */
public class JsApiCleanupTask implements Runnable {
    public final WebBridge bridge;

    public JsApiCleanupTask(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        WebBridge.PackageInstallReceiver receiver = bridge.installReceiver;
        Activity activity = bridge.activity;
        if (receiver == null || activity == null) {
            return;
        }
        try {
            // Registered through the application context, so it is unregistered through it too.
            activity.getApplicationContext().unregisterReceiver(receiver);
            bridge.installReceiver = null;
        } catch (IllegalArgumentException e) {
            DebugLog.warnFormatted("QYWebViewCoreBridgerAgentCallbackImp", "e=", e.toString());
        }
    }
}
