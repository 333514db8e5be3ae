package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.PendingWebLaunch;
import app.router.ui.WebPanelHolder;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.webview.download.Host;
import app.webview.download.WebDependentDelegate;

public class DismissDialogHandler implements Handler2 {

    public DismissDialogHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {
        Host host = WebDependentDelegate.instance.host;
        if (host != null) {

            PendingWebLaunch webLaunch = (PendingWebLaunch) host;
            if (webLaunch.loadingDialog != null && webLaunch.loadingDialog.isShowing()) {
                webLaunch.loadingDialog.dismiss();
            }
            if (WebPanelHolder.INSTANCE.panel != null)
            webLaunch.launcher.launch(webLaunch.context, webLaunch.forResult, webLaunch.intent);
        }
    }
}
