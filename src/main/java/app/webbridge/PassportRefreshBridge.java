/*
 * Sends one action-coded request to the module manager's passport module. The handler ignores
 * params and the page callback, so the page receives no reply from it.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportRefreshBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public PassportRefreshBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtainWithAction(270));
    }
}
