/*
 * Handles the reply to a check_account.action request by recording its code and message in the
 * shared PingbackState and sending statistics. It then turns the JSON into a boolean or a failure
 * value for the wrapped listener. The uid and extra values are used only to parse merge data when
 * the code is P02040. Transport failures are reported and passed on unchanged.
 */
package app.passport.auth;

import app.passport.core.authcheck.JsonHelper;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;

import org.json.JSONObject;

public final class LoginCheckCallback implements ResponseListener {

    public final ResponseListener callback;
    public final String uid;
    public final String extra;

    /**
     * ks is not stored; onSuccess uses PingbackState.instance instead.
     */
    public LoginCheckCallback(PingbackState ks, ResponseListener callback, String uid, String extra) {
        this.callback = callback;
        this.uid = uid;
        this.extra = extra;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jsonObject = (JSONObject)obj;
        String code = JsonHelper.optJsonString(jsonObject, "code");
        String msg = JsonHelper.optJsonString(jsonObject, "msg");
        PingbackState store = PingbackState.instance;
        // The code and message go into the shared fields directly and again through setErrorCode,
        // which also tags them with the action name.
        store.errorCode = code;
        store.errorInfo = msg;
        PingbackState.instance.setErrorCode(code, msg, "check_account.action");
        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");

            // A missing data field defaults to true, and a msg of A00302 forces true whatever data
            // says; e.g. {code:A00000,data:false,msg:A00302} gives true.
            boolean verify = JsonHelper.optJsonBoolean(jsonObject, "data", true);
            if ("A00302".equals(msg)) {
                verify = true;
            }

            if (this.callback != null) {
                this.callback.onSuccess(verify);
            }
        } else if (this.callback != null) {
            if ("P00159".equals(code)) {
                this.callback.onFailed("P00159");
            } else {
                String BIND_PHONE_QUIT = "P02040";
                if (BIND_PHONE_QUIT.equals(code)) {
                    JSONObject data = JsonHelper.optJsonObject(jsonObject, "data");
                    JsonHelper.parseMergeBean(data, this.uid, this.extra);
                    this.callback.onFailed(BIND_PHONE_QUIT);
                } else {
                    // Any other code passes the raw msg to the listener and sends a fail pingback
                    // with that code, then returns so the statistics call below the branches is
                    // not reached.
                    this.callback.onFailed(msg);
                    PassportStatistics.sendVerifyFailPingback("", code, msg);
                    return;
                }
            }

            PassportStatistics.reportVerifySuccess("");
        }

    }

    @Override
    public void onFailed( Object obj) {
        // The raw failure object is reported twice, once as a result and once as an error tagged
        // with the action.
        PassportHelper.reportResult("", obj);
        PassportHelper.reportError("",obj, "check_account.action");
        if (this.callback != null) {
            this.callback.onFailed(obj);
        }
    }
}
