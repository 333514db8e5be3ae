package beat.app.crash.callback;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.lite.ui.PassportUtils;
import beat.apm.crash.config.CrashConfig;

/**
 * The app's side of a crash: who was signed in goes into the report, and each tombstone is
 * logged.
 */
public final class CrashCallbackImpl implements CrashConfig.Callback {
    @Override
    public JSONObject getExtraInfo(String type) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", type);
            extra.put("uid", PassportUtils.getUserId());
        } catch (JSONException ignored) {
            // the extra fields are left out
        }
        return extra;
    }

    @Override
    public void onCrash(String type, String logPath) {
        Log.e("CrashCallback", type + " crash written to " + logPath);
    }
}
