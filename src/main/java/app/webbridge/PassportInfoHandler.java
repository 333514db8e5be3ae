/*
 * Asks the "passport" IUserService for VIP info and answers the page once per outcome. A parsable
 * result goes back as data with code 1; a failure or unparsable text gets code 0. The reply is
 * sent from the service's callback, not from handle itself.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.module.service.user.IUserService;

/**
 * 通过 passport 模块获取用户信息并回传给页面
 */
public class PassportInfoHandler implements Handler2 {

    public final WebBridge bridge;

    public PassportInfoHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       final JsCallback callback) {

        // getModule's result is used without a null check, so the passport module must be
        // registered.
        IUserService userService = ModuleManager.getModule("passport", IUserService.class);
        userService.requestVipInfo(new Callback<String>() {
            @Override
            public void onFail(Object e) {
                // The superclass handler runs first; the page then gets an empty JSON object with
                // code 0.
                super.onFail(e);
                JSONObject data = new JSONObject();
                JSONObject json = bridge.buildResult(data, 0);
                callback.sendResult(json, true);
            }

            @Override
            public void onSuccess(String vipInfoJson) {
                JSONObject data = null;
                try {
                    data = new JSONObject(vipInfoJson);
                    JSONObject json = bridge.buildResult(data, 1);
                    callback.sendResult(json, true);
                } catch (JSONException e) {
                    // If the JSONObject constructor threw, data is still null here, so this
                    // failure reply carries null data, unlike onFail, which sends an empty object.
                    JSONObject json = bridge.buildResult(data, 0);
                    callback.sendResult(json, true);
                }
            }
        });
    }
}
