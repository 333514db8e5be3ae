/*
 * Turns the outcome of a request into a saved switch-login record plus a signal to an optional
 * ResponseListener. On success it reads a key and an expiry from the JSON reply and passes them to
 * SwitchLoginHelper along with the stored user. On a network exception or an error reply it only
 * logs and reports failure.
 */
package passport.pingback;

import app.passport.util.ResponseListener;
import app.account.flow.ErrorCallback;
import app.passport.json.JsonUtils;
import app.authcheck.PassportHelper;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

public final class QuitOldUserCallback implements ErrorCallback {
    public final ResponseListener callback;
    public final UserInfo userInfo;

    public QuitOldUserCallback(UserInfo userInfo2, ResponseListener responseListener) {
        this.userInfo = userInfo2;
        this.callback = responseListener;
    }

    @Override
    public void onException(Throwable th) {
        PassportHelper.logPassport("PsdkSwitchLoginHelper: ", "quitOldUserAndSaveOptKey on net error");
        ResponseListener responseListener = this.callback;
        if (responseListener != null) {
            // Both failure paths pass null to onFailed, so the listener gets no error detail.
            responseListener.onFailed(null);
        }
    }

    @Override
    public void onError(String code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("quitOldUserAndSaveOptKey failed : ");
        sb.append(message);
        PassportHelper.logPassport("PsdkSwitchLoginHelper: ", sb.toString());
        ResponseListener responseListener = this.callback;
        if (responseListener != null) {
            responseListener.onFailed(null);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        String optJsonString = JsonUtils.optJsonString(jSONObject, "opt_key");
        long optJsonLong = JsonUtils.optJsonLong(jSONObject, "expire");
        // freshLogin is false here, so a user already in the list keeps their earlier add time,
        // and the new record is appended rather than put first.
        SwitchLoginHelper.Companion.saveUser(this.userInfo, optJsonString, optJsonLong, false);
        ResponseListener responseListener = this.callback;
        if (responseListener != null) {
            responseListener.onSuccess("");
        }
    }
}
