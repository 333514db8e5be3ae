// Stand-in for the China Mobile one-key login SDK (quick login, served by no Maven registry):
// com.cmic.sso.sdk.auth.AuthnHelper. There is no carrier gateway here, so every request is
// answered at once with the SDK's "no mobile SIM / gateway unreachable" result (resultCode 200010).
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    /** The SDK's success code; never answered by this stand-in. */
    public static final String CODE_SUCCESS = "103000";
    public static final String CODE_NO_SIM = "200010";

    private static volatile AuthnHelper instance;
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

    /** Prefetches the masked number of the SIM (securityphone on success). */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answer(listener);
    }

    /** Asks for the login token of the SIM's number (token on success). */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(listener);
    }

    private static void answer(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_SIM);
            result.put("desc", "no mobile SIM or gateway");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(result);
    }
}
