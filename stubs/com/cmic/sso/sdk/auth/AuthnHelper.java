// Stand-in for the China Mobile one-key login SDK (quick login, served by no Maven registry):
// com.cmic.sso.sdk.auth.AuthnHelper. There is no carrier gateway here, so every request is
// answered at once with the SDK's "no mobile SIM / gateway unreachable" result (resultCode 200010),
// unless a test's own call (simNumber) says what the SIM's carrier answers.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    /** The SDK's success code; answered only once a test gave the SIM a number. */
    public static final String CODE_SUCCESS = "103000";
    public static final String CODE_NO_SIM = "200010";

    private static volatile AuthnHelper instance;
    /** The masked number and the login token the carrier gives for this SIM; null: none. */
    private static String securityPhone, token;
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper(context);
                }
            }
        }
        return instance;
    }

    /** A test's own call: the carrier knows the SIM's number (masked as shown) and gives this login token. */
    public static void simNumber(String maskedPhone, String loginToken) {
        securityPhone = maskedPhone;
        token = loginToken;
    }

    /** Prefetches the masked number of the SIM (securityphone on success). */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answer(listener, "securityphone", securityPhone);
    }

    /** Asks for the login token of the SIM's number (token on success). */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(listener, "token", token);
    }

    private static void answer(TokenListener listener, String key, String value) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            if (value == null) {
                result.put("resultCode", CODE_NO_SIM);
                result.put("desc", "no mobile SIM or gateway");
            } else {
                result.put("resultCode", CODE_SUCCESS);
                result.put(key, value);
            }
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(result);
    }
}
