// Stand-in for the China Telecom one-key login SDK (served by no Maven registry):
// cn.com.chinatelecom.account.api.CtAuth. There is no telecom gateway here, so a pre-login is
// answered at once with the SDK's "not a telecom mobile network" result (result 80000).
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

    /** Prefetches the masked number (data.number, data.accessCode, data.expiredTime on success). */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", 80000);
            result.put("msg", "not a telecom mobile network");
        } catch (JSONException ignored) {
        }
        if (logger != null) {
            logger.info("CtAuth", "requestPreLogin: " + result);
        }
        listener.onResult(result.toString());
    }
}
