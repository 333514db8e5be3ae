/*
 * Gets the phone number through the CtAuth SDK's pre-login request and turns the string reply into
 * a JSONObject for the callback. fetchPhone initialises the SDK with credentials cached in
 * PassportHolder. The SDK's ResultListener then feeds notifyResult, which parses the text and
 * reports through onSuccess.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import telecom.sdk.auth.core.config.TelecomConfig;
import d.a.k.theme.AppCredentials;
import psdk.core.account.common.PassportHolder;
import framework.core.android.ui.account.page.ExceptionUtils;

public class CtccLoginHelper {

    public static boolean initialized;

    /**
     * 通知结果
     */
    public static void notifyResult(Callback<JSONObject> callback, String result) {
        // Never calls onFail. A null result, or text that is not valid JSON, is delivered as
        // onSuccess(null) after any parse error is reported, so receivers must treat null as
        // failure.
        PassportHelper.logPassport("CTCCLogin--->", result);
        if (callback != null) {
            JSONObject json = null;
            if (result != null) {
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    ExceptionUtils.reportThrowableWithTag("CTCCLogin--->", e);
                }
            }
            callback.onSuccess(json);
        }
    }

    /*
     * 通过电信SDK获取手机号码
     */
    public static void fetchPhone(Context context, Callback<JSONObject> callback) {
        try {
            AppCredentials credentials = PassportHolder.INSTANCE.cache;
            // init runs on every fetch, before each pre-login request, using the clientId and
            // apiKey from PassportHolder's cache.
            CtAuth.getInstance().init(context, credentials.clientId, credentials.apiKey, TelecomConfig.listener);
            CtAuth.getInstance().requestPreLogin(new CtSetting(TelecomConfig.connectTimeout, TelecomConfig.readTimeout, TelecomConfig.totalTimeout), new ResultListener() {
                @Override
                public void onResult(String result) {
                    notifyResult(callback, result);
                }
            });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from init or the request is reported and turned into
            // onSuccess(null), the same signal as an unparsable reply.
            ExceptionUtils.reportThrowableWithTag("CTCCLogin--->", e);
            PassportHelper.logPassport("CTCCLogin--->", "getPhoneMainThead failed : " + e);
            notifyResult(callback, null);
        }
    }
}
