/*
 * Holds the arguments of a lazy-show launch while it waits. WebViewLauncher stores one in
 * WebDependentDelegate.host, and DelayedLaunchTask clears that field before it launches. The final
 * fields match the arguments DelayedLaunchTask receives.
 */
package app.pingback;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;

import app.webview.download.Host;
import ui.toast.CustomToast;

public class PendingWebLaunch implements Host {
    public final WebViewLauncher launcher;
    public final CustomToast loadingDialog;
    public final Context context;
    public final boolean forResult;
    public final QYIntent intent;

    public PendingWebLaunch(WebViewLauncher webViewLauncher, CustomToast toast, Context context, boolean forResult, QYIntent intent) {
        this.launcher = webViewLauncher;
        this.loadingDialog = toast;
        this.context = context;
        this.forResult = forResult;
        this.intent = intent;
    }
}
