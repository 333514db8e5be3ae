/*
 * Asks the UniAccountHelper SDK for the login phone and converts its string reply to a JSONObject
 * for the callback. fetchPhone gives the SDK a CuccTokenListener, which routes the reply to
 * notifyResult. Exceptions caught in fetchPhone also end in onSuccess with null.
 */
package d.a.p.p.mobilelogin;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import java.util.Objects;

import app.authcheck.PassportHelper;
import app.unicom.sdk.login.core.UniAccountHelper;
import framework.core.android.ui.account.page.ExceptionUtils;

/**
 * 联通号码认证一键登录辅助类
 */
public class CuccLoginHelper {

    public static boolean initialized;

    /**
     * 通知结果
     */
    public static void notifyResult(Callback<JSONObject> callback, String result) {
        // There is no null check here, so a reply that fails to parse, such as the empty string
        // sent from fetchPhone's outer catch, yields onSuccess(null) after the exception is
        // reported.
        PassportHelper.logPassport("CUCCLogin", result);
        if (callback != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                ExceptionUtils.reportException(e);
            }
            callback.onSuccess(json);
        }
    }

    public static void fetchPhone(Callback callback) {
        try {
            UniAccountHelper sdk = UniAccountHelper.getInstance();
            CuccTokenListener listener = new CuccTokenListener(callback);
            Objects.requireNonNull(sdk);
            try {
                // 5000 is passed as the SDK's timeout argument. If this call throws, the listener
                // is fed a fixed message that is not a JSON object, so the caller gets
                // onSuccess(null).
                sdk.getLoginPhone(5000, listener);
            } catch (Exception e) {
                PassportHelper.logPassport("CUCCLogin", e.getMessage());
                listener.onResult("sdk\u5f02\u5e38");
            }
        } catch (Exception e) {
            // Failures before the request, including a NullPointerException from requireNonNull on
            // a null SDK instance, notify with an empty string, which parses to null.
            PassportHelper.logFormat("getMobilePhone:%s", e.getMessage());
            notifyResult(callback, "");
        }
    }


}
