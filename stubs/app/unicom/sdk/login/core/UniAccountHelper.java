// Stand-in for the China Unicom one-key login SDK (account shield, served by no Maven registry):
// UniAccountHelper, the SDK's entry. The real SDK loads its code from a downloaded package
// (SdkInitializer/SdkLoader); none is available here, so the number request is answered at once
// with the SDK's "not initialised / no unicom network" result (resultCode 1).
package app.unicom.sdk.login.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.unicom.sdk.login.core.init.SdkInitializer;

public class UniAccountHelper {

    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public Context context;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    /** Prefetches the masked number (resultData.mobile, accessCode, expires on success). */
    public void getLoginPhone(int timeoutMillis, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "1");
            result.put("resultMsg", SdkInitializer.getInstance().initialized
                    ? "not a unicom mobile network" : "sdk not initialised");
        } catch (JSONException ignored) {
        }
        listener.onResult(result.toString());
    }
}
