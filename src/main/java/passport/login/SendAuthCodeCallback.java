/*
 * Handles the result of sending a phone verification code. Each response's code and message go to
 * PingbackState.instance and a verify pingback. The code then picks the FullCallback method:
 * "A00000" goes to onStart, "P00174" to onError, and all others to onFailure. A "P00223" response
 * also leaves a CheckEnvResult in the shared PassportConfig.
 */
package passport.login;

import app.account.flow.FullCallback;

import app.authcheck.AuthHelper;

import app.authcheck.PassportHelper;

import app.passport.model.CheckEnvResult;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

import passport.pingback.PingbackState;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;

/**
 * Records the send-authcode result in PingbackState and PingbackState before dispatching by code.
 */
public class SendAuthCodeCallback implements ResponseListener {

    public final FullCallback callback;

    /**
     * The PingbackState argument is not kept; all writes go to PingbackState.instance.
     */
    public SendAuthCodeCallback(LoginManager manager, PingbackState keystoreStore, FullCallback loginCallBack) {
        this.callback = loginCallBack;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;

        String code = AuthHelper.optJsonString(response, "code");
        String message = AuthHelper.optJsonString(response, "msg");
        PingbackState.instance.setErrorCode(code, message, "secure_send_cellphone_authcode");

        PingbackState keystoreStore = PingbackState.instance;
        keystoreStore.errorCode = code;
        keystoreStore.errorInfo = message;

        // Sent for every parsed response, whatever its code.
        PassportStatistics.reportVerifySuccess("");

        switch (code) {
            case "P00223":
                // The fields sit two levels down, under data.data; when either level is missing,
                // nothing is stored and any earlier vipInfo stays.
                JSONObject data = AuthHelper.optJsonObject(AuthHelper.optJsonObject(response, "data"), "data");
                if (data != null) {
                    final CheckEnvResult checkEnvResult = new CheckEnvResult();
                    checkEnvResult.level = data.optInt("level");
                    checkEnvResult.token = data.optString("token");
                    checkEnvResult.authType = data.optInt("auth_type");
                    PassportConfig.Holder.INSTANCE.vipInfo = checkEnvResult;
                }
                if (this.callback != null) {
                    this.callback.onFailure(code, message);
                }
                break;
            case "P00174":
                if (this.callback != null) {
                    this.callback.onError(code, message);
                }
                break;
            case "A00000":
                if (this.callback != null) {
                    this.callback.onStart();
                }
                break;
            default:
                if (this.callback != null) {
                    this.callback.onFailure(code, message);
                }
                break;
        }

    }

    @Override
    public void onFailed(Object response) {
        // A failed request is reported under the same action name as a parsed one, and then the
        // raw payload is passed to onResult.
        PassportHelper.reportResult("", response);
        PassportHelper.reportError("", response, "secure_send_cellphone_authcode");
        if (this.callback != null) {
            this.callback.onResult(response);
        }
    }
}
