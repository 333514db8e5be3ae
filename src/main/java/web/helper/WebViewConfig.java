/*
 * Reads a cloud-controlled JSON array from the webview preferences once, when the singleton is
 * built, to set two switches: a general enabled flag and JavaScript SDK interception for a random
 * share of instances. appContext must be set before ConfigHolder.INSTANCE is first touched,
 * because the constructor reads preferences with it.
 */
package web.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

public class WebViewConfig {

    public static Context appContext;

    public static class ConfigHolder {
        @SuppressLint("StaticFieldLeak")
        public static final WebViewConfig INSTANCE = new WebViewConfig();
    }

    public boolean enabled = false;
    // JSSDK拦截，默认关闭
    public boolean interceptJsSdk = false;

    public JSONArray cloudValues;
    public int randomBucket = 0;

    private WebViewConfig() {
        // Bucket from 0 to 99, fixed for the life of the singleton.
        randomBucket = new Random().nextInt(100);
        DebugLog.verboseFormatted("CommonWebViewHelper", randomBucket);
        if (!TextUtils.isEmpty(PassportUtils.getStringPreferenceInFile(appContext, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"))) {
            try {
                JSONObject root = new JSONObject(PassportUtils.getStringPreferenceInFile(appContext, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"));
                cloudValues = root.optJSONArray("v930");
                if (cloudValues != null) {
                    // enabled needs at least two entries, with the first equal to the string
                    // "true".
                    if (cloudValues.length() > 1) {
                        if ("true".equals(cloudValues.opt(0))) {
                            enabled = true;
                        }
                    }
                    if (cloudValues.length() > 2) {
                        if ("1".equals(cloudValues.opt(1))) {
                            // Without a threshold at index 2 (fewer than four entries), i stays -1
                            // and no bucket is below it; with threshold 30, buckets 0 to 29
                            // intercept, about 30 percent.
                            int i = -1;
                            if (cloudValues.length() > 3) {
                                DebugLog.verbose("CommonWebViewHelper", "i=" + cloudValues.optInt(2, 0));
                                i = cloudValues.optInt(2);
                            }
                            if (randomBucket < i) {
                                interceptJsSdk = true;
                                DebugLog.verbose("CommonWebViewHelper", "isInterceptJSSDK=" + interceptJsSdk);
                            }
                        }
                    }
                }
                DebugLog.verboseFormatted("CommonWebViewHelper", cloudValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.verbose("CommonWebViewHelper", "CloudControl value is null");
        }
    }

}
