package passport.sdk.core.http.request;

import android.content.Context;

import org.json.JSONObject;

import agent.response.LoginListener;
import app.account.flow.ResultListener;
import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.json.JsonUtils;
import app.passport.util.ResponseListener;
import framework.core.android.ui.account.page.ExceptionUtils;
import framework.core.ui.widget.ToastUtils;
import passport.module.PassportApiHelper;

/**
 * The passport calls the login, profile and youth-mode pages make: password and third-party
 * login, the verify center, profile updates and real-name checks, with the small helpers those
 * pages use around them. Each passes the work to the passport helper that does it.
 */
public final class PassportApi {

    private PassportApi() {
    }

    /**
     * Logs in with phone (or e-mail) and password; see PassportApiHelper.loginWithPassword.
     */
    public static void login(String areaCode, String account, String password, String envToken, String sign,
                             LoginListener listener) {
        PassportApiHelper.loginWithPassword(account, password, areaCode, envToken, sign, listener);
    }

    public static void verifyCenter(String value, SimpleCallback callback) {
        PassportApiHelper.verifyCenter(value, callback);
    }

    /**
     * Updates the signed-in user's nickname, gender, birthday and the other profile fields;
     * returns the request URL, the listener gets the outcome.
     */
    public static String updateUserInfo(String nickname, String gender, String birthday, String image,
                                        String extraInfo, String areaCode, ResponseListener<String> listener) {
        return PassportUtils.updateUserInfo(nickname, gender, birthday, image, extraInfo, areaCode, listener);
    }

    /**
     * Logs in with the open id and access token of the third-party account.
     */
    public static String requestXiaomiLogin(String openId, String accessToken, app.lite.model.LoginListener listener) {
        return PassportUtils.requestXiaomiLogin(openId, accessToken, listener);
    }

    /**
     * Checks the real name and id number of the youth-mode appeal.
     */
    public static void verifyRealName2(String processId, String realName, String idNumber,
                                       ResultListener<JSONObject> listener) {
        PassportHelper.verifyRealName2(processId, realName, idNumber, listener);
    }

    public static String optJsonString(JSONObject json, String key) {
        return JsonUtils.optJsonString(json, key);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    public static void reportException(Exception e) {
        ExceptionUtils.reportException(e);
    }
}
