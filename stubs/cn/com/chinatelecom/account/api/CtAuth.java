// Stand-in for the China Telecom one-key login SDK (served by no Maven registry):
// cn.com.chinatelecom.account.api.CtAuth. There is no telecom gateway here, so a pre-login is
// answered at once with the SDK's "not a telecom mobile network" result (result 80000), unless a
// test's own call (simNumber) says what the SIM's carrier answers.
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    private Context context;
    private String appId;
    private String appSecret;
    private TraceLogger logger;
    /** The masked number and the access code (the login token) the carrier gives for this SIM; null: none. */
    private static String number, accessCode;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        if (appId == null || appId.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            throw new IllegalArgumentException("appId and appSecret are required");
        }
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.logger = logger;
    }

    /** A test's own call: the carrier knows the SIM's number (masked as shown) and gives this access code. */
    public static void simNumber(String maskedPhone, String code) {
        number = maskedPhone;
        accessCode = code;
    }

    /** Prefetches the masked number (data.number, data.accessCode, data.expiredTime on success). */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            if (number == null) {
                result.put("result", 80000);
                result.put("msg", "not a telecom mobile network");
            } else {
                JSONObject data = new JSONObject();
                data.put("number", number);
                data.put("accessCode", accessCode);
                data.put("expiredTime", 3600);
                result.put("result", 0);
                result.put("msg", "success");
                result.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        if (logger != null) {
            logger.info("CtAuth", "requestPreLogin: " + result);
        }
        listener.onResult(result.toString());
    }
}
