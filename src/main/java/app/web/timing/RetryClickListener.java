/*
 * Retry button handler for the network-error page. With a network and a WebView it reloads the
 * panel and notifies the error view's retry listener; otherwise it shows a toast.
 */
package app.web.timing;

import android.content.Context;
import android.view.View;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.device.util.DeviceUtils;
import app.ui.widgets.ToastHelper;
import app.webview.download.WebDependentDelegate;
import app.webview.download.SettingsProvider;
import webview.dialog.support.NetErrorViewLayouter;

/**
 * 描述：Network Error页面，reload button点击事件
 *
 */
public class RetryClickListener implements View.OnClickListener {

    public final QYWebviewCorePanel panel;

    public RetryClickListener(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        WebDependentDelegate dependent = WebDependentDelegate.instance;
        Context context = v.getContext();

        // The network counts as available only when a WebDelegate is installed and
        // getNetworkStatus returns non-null.
        boolean isNetworkAvaliable = dependent.webDelegate != null
                && DeviceUtils.getNetworkStatus(context) != null;

        if (isNetworkAvaliable && panel.getWebview() != null) {
            panel.reload();
            SettingsProvider settings = panel.uiDelegate;
            if (settings != null) {
                // uiDelegate must be a NetErrorViewLayouter here, since any other SettingsProvider
                // throws ClassCastException.
                SettingsProvider.Settings2 retryListener = ((NetErrorViewLayouter) settings).settings;
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        } else {
            ToastHelper.showToast(panel.getContext(), "网络未连接");
        }
    }
}
