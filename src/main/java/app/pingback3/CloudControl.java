/*
 * Holds a process-wide allow list of pingback values for each category key, along with two storage
 * hints and session timing. applyConfig turns a JSON config into one Rule per key and can write
 * that JSON to a private file. CloudControlLoader reads the file back through the same method.
 * isAllowed checks values against rulesByKey, and on its first call while enabled it queues that
 * background load. applySidIntervals converts minute values from the config into millisecond
 * timings. All of this state is static, and isAllowed and applyConfig synchronize on the class.
 */
package app.pingback3;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback.manager.PingbackTimeConfig;

public class CloudControl {
    /**
     * applyConfig reads each of these keys from the config as a comma-separated string, and it
     * ignores any other key.
     */
    public static final String[] pingbackKeys = new String[]{"startupexit_pbcldctr", "player_pbcldctr", "act_pbcldctr", "ins_pbcldctr", "qos_pbcldctr", "evt_pbcldctr", "backtrace"};
    /**
     * applyConfig adds or replaces entries but never removes them, so a key that a later config
     * omits or leaves empty keeps its earlier rule.
     */
    public static final HashMap<String, Rule> rulesByKey = new HashMap<>(pingbackKeys.length);
    /**
     * These hold the raw storage_prefer and use_mmkv strings from the last applied config, and
     * each becomes empty when its field is absent.
     */
    public static String storagePrefer = "";
    public static String useMmkv = "";

    /**
     * Returns files/pingback/pb_cloud_control under the app's private files directory, or null
     * while PingbackUtils has no context; the directory itself is not created here.
     */
    public static File getCloudControlFile() {
        Context context = PingbackUtils.context;
        File dir = context != null ? new File(context.getFilesDir(), "pingback") : null;
        if (dir != null) {
            return new File(dir, "pb_cloud_control");
        }
        return null;
    }

    public static class Rule {
        public final Set<String> values;

        public Rule(String key, Set<String> values) {
            this.values = values;
        }
    }

    public static boolean loaded = false;
    public static boolean loading = false;

    public static boolean enabled = false;

    public static boolean defaultAllow = true;

    /**
     * Returns false when cloud control is disabled or either argument is null. Otherwise it
     * returns true only if the key has a rule whose set contains the value exactly. Until a config
     * has been applied, every lookup returns false.
     */
    public static synchronized boolean isAllowed(String key, String value) {
        if (key == null || value == null || !enabled) {
            return false;
        }

        // load the persisted config in the background on first use
        if (!loaded && !loading) {
            // The loading flag keeps a second load task from being queued while one is pending,
            // and CloudControlLoader clears it when it finishes.
            loading = true;
            PingbackUtils.executeMisc(new CloudControlLoader());
        }

        Rule rule = rulesByKey.get(key);
        return rule != null && rule.values != null && rule.values.contains(value);
    }

    public static boolean initialized = false;

    /**
     * Does nothing unless enabled. For example, {"act_pbcldctr":"a,b"} replaces the act_pbcldctr
     * rule with {a, b} and leaves the other six keys as they were. storagePrefer and useMmkv
     * become empty because the config has no fields for them.
     */
    public static synchronized void applyConfig(JSONObject data, boolean persist) {
        if (enabled) {
            // Because loaded is set here, a config applied before the first isAllowed call stops
            // the persisted file from ever being queued for loading.
            loaded = true;
            if (data != null && data.length() > 0) {
                for (String key : pingbackKeys) {
                    String value = data.optString(key);
                    Set<String> values;
                    if (TextUtils.isEmpty(value)) {
                        values = null;
                    } else {
                        values = new HashSet<>(Arrays.asList(value.split(",")));
                    }
                    if (values != null && !values.isEmpty()) {
                        rulesByKey.put(key, new Rule(key, values));
                    }
                }
                storagePrefer = data.optString("storage_prefer", "");
                useMmkv = data.optString("use_mmkv", "");
                if (persist) {
                    String jsonString = data.toString();
                    File file = getCloudControlFile();
                    if (file != null) {
                        if (TextUtils.isEmpty(jsonString)) {
                            jsonString = "";
                        }
                        PingbackUtils.writeFile(jsonString, file);
                    }
                }
            } else if (persist) {
                File file = getCloudControlFile();
                if (file != null) {
                    PingbackUtils.writeFile("", file);
                }
            }

        }
    }

    /**
     * The values are in minutes: a sid_hot_interval of 5 sets pauseTimeoutMs to 5 * 60000 =
     * 300000. A missing, zero or negative field leaves the current value. The long literal makes
     * the multiplication run in long arithmetic.
     */
    public static void applySidIntervals(JSONObject data) {
        int value;
        if (data == null) {
            return;
        }
        value = data.optInt("sid_hot_interval", -1);
        if (value > 0) {
            if (value > 0) {
                int sidHotInterval = value;
                PingbackTimeConfig.pauseTimeoutMs = sidHotInterval * 60000L;
            }
        }
        value = data.optInt("sid_total", -1);
        if (value > 0) {
            if (value > 0) {
                int sidTotal = value;
                PingbackTimeConfig.reportIntervalMs = sidTotal * 60000L;
            }
        }
    }
}
