package fingerprint.sdk.core.impl.request;

import android.content.Context;
import android.os.Build;

import com.velreren.security.fingerprint.utils.SensitiveApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device environment the fingerprint server signs (FingerPrintManager.collectEnvInfo):
 * build facts, the privacy-gated identifiers and the root, clone and hook checks. The full
 * collection adds the identifiers that need the privacy agreement.
 */
public class EnvCollector {
    private final Context context;
    private final JSONObject env = new JSONObject();

    public EnvCollector(Context context) {
        this.context = context;
    }

    /** Gathers the values; isFull adds the identifiers read through SensitiveApi. */
    public void init(boolean isFull) throws JSONException {
        env.put("brand", Build.BRAND);
        env.put("model", Build.MODEL);
        env.put("manufacturer", Build.MANUFACTURER);
        env.put("os_version", Build.VERSION.RELEASE);
        env.put("sdk_int", Build.VERSION.SDK_INT);
        env.put("fingerprint", Build.FINGERPRINT);
        env.put("package", context.getPackageName());
        env.put("debuggable", SensitiveApi.getApplicationInfoDebuggable(context) ? 1 : 0);
        env.put("network_type", SensitiveApi.getNetworkType(context));
        env.put("root", SensitiveApi.getRootResult(context));
        env.put("multi", SensitiveApi.getMultiResult(context));
        env.put("hook", SensitiveApi.getHookResult(context));
        if (isFull && SensitiveApi.isLicensed()) {
            env.put("android_id", SensitiveApi.getAndroidID(context));
            env.put("device_id", SensitiveApi.getDeviceId(context));
            env.put("subscriber_id", SensitiveApi.getSubscriberId(context));
            env.put("sim_serial", SensitiveApi.getSimSerialNumber(context));
            env.put("mac", SensitiveApi.getEth0Wlan0MacAddress(context));
        }
    }

    /** The collected values as JSON text. */
    public String collect(boolean isFull) {
        return env.toString();
    }
}
