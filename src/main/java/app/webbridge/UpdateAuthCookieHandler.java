/*
 * Passes an auth cookie from the page to the passport module for a logged-in user. Action 304
 * carries the cookie as "arg0", action 301 follows, and then the page gets code 1. An empty cookie
 * gets code 0 instead. A logged-out user or a null param gets no reply.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.util5.StringUtils;

public class UpdateAuthCookieHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public UpdateAuthCookieHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp", "updateUserAuthCookie");
        // Unlike AuthorizeHandler, this does not null-check the module, so the passport module
        // must be registered.
        ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        PassportExBean obtainWithAction = PassportExBean.obtainWithAction(100);
        boolean isLogin = ((Boolean) iCommunication.getDataFromModule(obtainWithAction)).booleanValue();
        if (!isLogin) {
            // This return comes before the param check, so a logged-out user gets no reply at all.
            return;
        }
        if (param != null) {
            String auth = param.optString("authcookie");
            // A missing "authcookie" key also lands here, because optString yields an empty
            // string.
            if (StringUtils.isEmpty(auth)) {
                JSONObject json = bridge.buildResult(null, 0);
                callback.sendResult(json, true);
            } else {
                PassportExBean passportExBeanGetAuth = PassportExBean.obtainWithAction(304);//设置登录的token
                passportExBeanGetAuth.putArg("arg0", param.optString("authcookie"));
                iCommunication.sendDataToModule(passportExBeanGetAuth);
                // Action 301 goes out only after 304 has delivered the cookie, and both are sent
                // before the success reply.
                ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtainWithAction(301));
                JSONObject json = bridge.buildResult(null, 1);
                callback.sendResult(json, true);
            }
        }
    }
}
