package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_LOGIN: opens the full login page when the user is not logged in (LOGIN_NEW,
 * PassportLoginBridge, opens the lite one) and answers 1, or answers 0 at once when already
 * logged in; returnUrl is kept to resume the page's action after login.
 */
public class PassportLoginAction implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public PassportLoginAction(WebBridge host) {
        this.host = host;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        if (params == null) {
            return;
        }
        this.host.webviewPanel = webView;
        this.host.jsCallback = callBack;
        this.host.activity = activity;
        this.host.startLoginIfNeeded(activity, webView.getWebview(), params.optString("returnUrl"), callBack,
                "iqiyi://router/passport");
    }
}
