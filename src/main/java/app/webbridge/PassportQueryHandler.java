/*
 * Asks the passport module for data with action 271 and leaves the answer to a ValueCallback2
 * built from this bridge and the page callback, so the handler itself sends nothing. The page
 * parameters are not read.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * Sends a query to the passport module and answers the page from its callback.
 */
public class PassportQueryHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public PassportQueryHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        PassportExBean bean = PassportExBean.obtainWithAction(271);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean, new ValueCallback2(bridge, callback));
    }
}
