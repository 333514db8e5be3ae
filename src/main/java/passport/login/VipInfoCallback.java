/*
 * Forwards every response, whatever its code, to the wrapped listener's onSuccess, and every
 * failure to onFailed. A "P00223" response first stores level, token and auth_type from its
 * data.data object as a CheckEnvResult in the shared PassportConfig, the same parse
 * SendAuthCodeCallback does.
 */
package passport.login;

import app.authcheck.AuthHelper;

import app.passport.model.CheckEnvResult;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class VipInfoCallback implements ResponseListener {

    public final ResponseListener callback;

    public VipInfoCallback(LoginManager manager, ResponseListener callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        String code = response.optString("code");
        if ("P00223".equals(code)) {
            JSONObject data = AuthHelper.optJsonObject(AuthHelper.optJsonObject(response, "data"), "data");
            if (data != null) {
                final CheckEnvResult checkEnvResult = new CheckEnvResult();
                checkEnvResult.level = data.optInt("level");
                checkEnvResult.token = data.optString("token");
                checkEnvResult.authType = data.optInt("auth_type");
                PassportConfig.Holder.INSTANCE.vipInfo = checkEnvResult;
            }
        }
        // Runs after vipInfo is stored, so the listener can read it.
        this.callback.onSuccess(response);
    }

    @Override
    public void onFailed(Object response) {
        this.callback.onFailed(response);
    }
}
