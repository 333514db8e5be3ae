package passport.login;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import app.passport.util.ResponseListener;
import passport.pingback.PingbackState;

/**
 * Listener of a send-SMS-code request. It records the server's code for the statistics, keeps the
 * environment check that a "P00223" answer asks for (the slide verification uses its token and
 * level), and then hands the response or the failure to the page's listener.
 */
public class SmsCodeCallback implements ResponseListener {
    public final LoginManager manager;
    public final ResponseListener<JSONObject> listener;

    public SmsCodeCallback(LoginManager manager, ResponseListener<JSONObject> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        String code = PassportHelper.optJsonString(response, "code");
        String msg = PassportHelper.optJsonString(response, "msg");
        PingbackState.instance.setErrorCode(code, msg, "secure_send_cellphone_authcode");
        if ("P00223".equals(code)) {
            JSONObject data = PassportHelper.optJsonObject(PassportHelper.optJsonObject(response, "data"), "data");
            if (data != null) {
                CheckEnvResult checkEnvResult = new CheckEnvResult();
                checkEnvResult.level = data.optInt("level");
                checkEnvResult.token = data.optString("token");
                checkEnvResult.authType = data.optInt("auth_type");
                PassportConfig.Holder.INSTANCE.vipInfo = checkEnvResult;
            }
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.reportResult("", error);
        PassportHelper.reportError("", error, "secure_send_cellphone_authcode");
        if (listener != null) {
            listener.onFailed(error);
        }
    }
}
