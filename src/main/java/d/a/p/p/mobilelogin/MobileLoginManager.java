/*
 * Handles the last step of mobile login. postResult passes a prefetch result to a callback through
 * StringUtils.mainHandler. requestLogin answers a string callback either at once with the given
 * phone or, after a prefetch with a 3000 ms timeout, with PassportConfig's authCookie.
 * TokenExtractCallback parses a JSON string, reports it and passes on its "token" field. Every
 * callback here is null-checked before use.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;

import app.passport.json.JsonUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;

import framework.core.android.ui.account.page.ExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class MobileLoginManager {
    /**
     * When callback is null, nothing is posted and the result is dropped.
     */
    public static void postResult(MobileLoginManager manager, int requestCode, JSONObject result, int simType, Callback callback, long timestamp) {
        if (callback != null) {
            JsonResultTask mainTask = new JsonResultTask(manager, callback, result);
            StringUtils.mainHandler.post(mainTask);
        }
    }

    public final void requestLogin(Context context, int simType, String phone, Callback<String> callback) {
        // When isPrefetchExpired() returns false, the caller gets the phone argument back without
        // a new prefetch, after a pingback sent with 0 and "0".
        if (!MobileLoginHelper.isPrefetchExpired()) {
            PassportStatistics.sendMobileLoginFailPingback(simType, 3, 0, "0");
            if (callback != null) {
                StringCallbackTask mainTask = new StringCallbackTask(this, callback, phone);
                StringUtils.mainHandler.post(mainTask);
            }
            return;
        }
        // Otherwise a pingback with 1 and "" is sent and a prefetch with a 3000 ms timeout starts;
        // the failure and success paths both answer with the same authCookie field.
        PassportStatistics.sendMobileLoginFailPingback(simType, 3, 1, "");
        MobileLoginHelper.prefetchPhone(context, 3000L, new Callback() {
            @Override
            public void onFail(Object obj) {
                String authCookie = ((PassportConfig) null).instance.authCookie;
                if (callback != null) {
                    StringCallbackTask mainTask = new StringCallbackTask(MobileLoginManager.this, callback, authCookie);
                    StringUtils.mainHandler.post(mainTask);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                String authCookie = ((PassportConfig) null).instance.authCookie;
                if (callback != null) {
                    StringCallbackTask mainTask = new StringCallbackTask(MobileLoginManager.this, callback, authCookie);
                    StringUtils.mainHandler.post(mainTask);
                }
            }
        });
    }

    /**
     * Turns a JSON string reply into its "token" field; reportResult is called with 1 and 3 on
     * both the success and the failure path before tokenCallback runs.
     */
    public static class TokenExtractCallback extends Callback {
        public Callback<String> tokenCallback;
        public TokenExtractCallback(Callback<String> tokenCallback) {
            this.tokenCallback = tokenCallback;
        }

        @Override
        public void onFail(Object failed) {
            // Failure reaches the caller as onSuccess(null), so callers test for a null token
            // instead of expecting onFail.
            MobileLoginHelper.reportResult(null, 1, 3);
            if (tokenCallback != null)
                tokenCallback.onSuccess(null);
        }

        @Override
        public void onSuccess(Object success) {
            String jsonSuccess = (String) success;
            PassportHelper.logPassport("PsdkMobileLogin--->", jsonSuccess);
            // Empty input and a JSONException both fall through to onFail(null); for example ""
            // ends there, while {"token":"abc"} delivers "abc".
            if (!StringUtils.isEmpty(jsonSuccess)) {
                try {
                    JSONObject jsonSub = new JSONObject(jsonSuccess);
                    MobileLoginHelper.reportResult(jsonSub, 1, 3);
                    String token = JsonUtils.optJsonString(jsonSub, "token");
                    if (tokenCallback != null)
                        tokenCallback.onSuccess(token);
                    // Returning here keeps the success path from also reaching onFail below.
                    return;
                } catch (JSONException j) {
                    ExceptionUtils.reportException(j);
                }
            }
            onFail(null);
        }
    }
}
