/*
 * Stores the "value" text of a successful strategy response under KEY_EDITINFO_DES in the SDK
 * preference file and passes the same string to the wrapped listener's onSuccess. Any other code,
 * or a transport failure, gives onFailed(null). The key is shared with the app key config
 * response, so whichever response comes last wins.
 */
package app.passport.auth;

import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class StrategyCallback implements ResponseListener {

    public final ResponseListener callback;

    public StrategyCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject object = (JSONObject) obj;
        String code = JsonUtils.optJsonString(object, "code");
        // Only "A00000" stores the text. Other codes keep the stored value.
        if ("A00000".equals(code)) {
            String message = JsonUtils.optJsonString(object, "value");
            PassportHelper.putStringSetting("KEY_EDITINFO_DES", message, "com.iqiyi.passportsdk.SharedPreferences");
            if (null != callback) {
                callback.onSuccess(message);
            }
        } else {
            // This branch does not log, unlike the transport-failure path.
            if (null != callback) {
                callback.onFailed(null);
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        PassportHelper.logPassport("PBAPI--->", "requestStrategy failed");
        if (null != callback) {
            callback.onFailed(null);
        }
    }
}
