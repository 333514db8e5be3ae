/*
 * Starts an authorization with a name and icon supplied by the page, but only for a logged-in
 * user. The passport module is asked for the login state. If logged in, the bridge authorizes at
 * once; otherwise a callback that authorizes after login is registered and the passport login page
 * is opened. The activity and callback are kept on the shared WebBridge.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class AuthorizeHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public AuthorizeHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        // A null param returns without a reply and without touching the bridge fields.
        if (param == null) return;

        bridge.jsCallback = callback;
        bridge.activity = activity;

        String authName = param.optString("auth_name");
        String authIcon = param.optString("auth_icon");
        ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        PassportExBean obtainWithAction = PassportExBean.obtainWithAction(100);
        // When no passport module is available, the user is treated as logged out.
        boolean isLogin = iCommunication != null ? ((Boolean) iCommunication.getDataFromModule(obtainWithAction)).booleanValue() : false;

        if (isLogin) {
            app.webbridge.WebBridge.startAuthorize(bridge, activity, authName, authIcon);
        } else {
            PassportExBean passportExBean = PassportExBean.obtainWithAction(220);
            // The success callback is registered before the login page starts; with no module, the
            // page still opens but no authorization follows.
            if (iCommunication != null)
                iCommunication.sendDataToModule(passportExBean, new Callback<String>() {
                    @Override
                    public void onSuccess(String value) {

                        // 登录完成后再发起授权
                        WebBridge.startAuthorize(bridge, activity, authName, authIcon);
                    }
                });

            // This route is opened whether or not a callback could be registered.
            QYIntent intent = new QYIntent("iqiyi://router/passport");
            intent.withParams("actionid", 17);
            ActivityRouter.getInstance().start(activity, intent);//打通登录
        }
    }
}
