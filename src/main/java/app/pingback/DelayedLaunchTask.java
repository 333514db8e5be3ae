/*
 * Runnable posted by WebViewLauncher.launch that performs the delayed router launch when the
 * lazy-show interval ends. It uses the context, result flag and intent captured when it was
 * posted, and it works with BackKeyDismissListener through the dialog's visibility.
 */
package app.pingback;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;

import app.webview.download.WebDependentDelegate;
import app.router.ui.WebPanelHolder;
import ui.toast.CustomToast;

public class DelayedLaunchTask implements Runnable {
    public final WebViewLauncher launcher;
    public final CustomToast loadingDialog;
    public final Context context;
    public final boolean forResult;
    public final QYIntent intent;

    @Override // java.lang.Runnable
    public void run() {
        // A hidden dialog means Back already cancelled the launch, so nothing happens. Otherwise
        // the dialog is dismissed and the pending host and panel references are cleared before
        // routing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            WebDependentDelegate.instance.host = null;
            WebPanelHolder.INSTANCE.panel = null;
            launcher.startIntent(this.context, this.forResult, this.intent);
        }
    }

    public DelayedLaunchTask(WebViewLauncher webViewLauncher, CustomToast toast, Context context, boolean forResult, QYIntent intent) {
        this.launcher = webViewLauncher;
        this.loadingDialog = toast;
        this.context = context;
        this.forResult = forResult;
        this.intent = intent;
    }
}
