/*
 * Gathers device environment readings into the shared static infoMap, each under a short code key.
 * Each collect method runs independently and adds or overwrites its own keys: battery state goes
 * under dd and df, install times and recent-install counts under cu, cv, cw and da, screen
 * settings under dh and di, and stream volumes under dc. The map is a plain HashMap with no
 * synchronization, so calls from several threads at once are not coordinated. getBatteryCapacity
 * reads the rated capacity through reflection and returns -1.0 when that fails.
 */
package app.util5;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.provider.Settings;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.CoroutineUtils;

import static android.media.AudioManager.STREAM_ALARM;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.media.AudioManager.STREAM_NOTIFICATION;
import static android.media.AudioManager.STREAM_RING;
import static android.media.AudioManager.STREAM_SYSTEM;
import static android.media.AudioManager.STREAM_VOICE_CALL;

public class DeviceInfoCollector {
    /**
     * Shared result map; entries persist across calls until the same key is written again.
     */
    public static Map<String, String> infoMap = new HashMap<String, String>();

    public static void collectBattery(Context context) {
        int healthExtra;
        int pluggedExtra;
        int voltageExtra;
        int temperatureExtra;
        String technologyExtra;
        boolean present;
        boolean needToBoolean;
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing; a null result makes every reading fall back to -1, an empty technology and
        // present true.
        Intent batteryIntent = context.registerReceiver((BroadcastReceiver)null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent != null) {
            healthExtra = batteryIntent.getIntExtra("health", -1);
        } else {
            healthExtra = -1;
        }
        int health = healthExtra;
        if (batteryIntent != null) {
            pluggedExtra = batteryIntent.getIntExtra("plugged", -1);
        } else {
            pluggedExtra = -1;
        }
        int plugged = pluggedExtra;
        if (batteryIntent != null) {
            voltageExtra = batteryIntent.getIntExtra("voltage", -1);
        } else {
            voltageExtra = -1;
        }
        int voltage = voltageExtra;
        if (batteryIntent != null) {
            temperatureExtra = batteryIntent.getIntExtra("temperature", -1);
        } else {
            temperatureExtra = -1;
        }
        if (batteryIntent != null) {
            // getStringExtra can return null when the extra is absent; JSONObject.put with a null
            // value then leaves technology out.
            technologyExtra = batteryIntent.getStringExtra("technology");
        } else {
            technologyExtra = "";
        }
        String technology = technologyExtra;
        if (batteryIntent != null) {
            needToBoolean = batteryIntent.getBooleanExtra("present", true);
        } else {
            needToBoolean = true;
        }
        if (!needToBoolean) {
            present = false;
        } else {
            present = true;
        }
        Map<String, String> extras = infoMap;
        String dd = "dd";
        String dd_value = "";
        // dd is "1" when a battery is reported present, "0" otherwise.
        dd_value = present ? "1" : "0";
        extras.put(dd, dd_value);

        int temperature = temperatureExtra;
        JSONObject batteryJson = new JSONObject();
        try {
            // Capacity is stored as a string such as "4000.0" or "-1.0", the other readings as
            // numbers.
            batteryJson.put("capacity", getBatteryCapacity(context));
            batteryJson.put("health", health);
            batteryJson.put("plugged", plugged);
            batteryJson.put("voltage", voltage);
            // Temperature stays in the broadcast's raw unit of tenths of a degree Celsius.
            batteryJson.put("temperature", temperature);
            batteryJson.put("technology", technology);
        } catch (JSONException e) {
            // A JSON error leaves a partial object, which is still stored below.
            e.printStackTrace();
        }
        // df receives the JSON text on every call, at least "{}".
        infoMap.put("df", batteryJson.toString());
    }

    public static void collectInstalledApps(Context context) {
        List packages = CloneDetector.getInstalledPackages(context);
        long currentTimeMillis = System.currentTimeMillis();
        String mPackageName = "";
        String mPackageName_value = context.getPackageName();
        mPackageName = mPackageName_value;
        // One pass both finds this app's own entry and counts recent installs across every listed
        // package, this app included.
        Iterator it = ((Iterable)packages).iterator();
        String mFirstInstallTime = "cu";
        String mFirstInstallTime_value = null;

        String mLastUpdateTime = "cv";
        String mLastUpdateTime_value = null;

        int weekCount = 0;
        int dayCount = 0;
        int hourCount = 0;
        while (it.hasNext()) {
            android.content.pm.PackageInfo packageInfo = (PackageInfo)it.next();
            boolean isSelf = packageInfo.packageName.equals(mPackageName);
            // cu and cv get this app's first install and last update times as epoch milliseconds;
            // if the app is not listed they are not written and keep any earlier value.
            if (isSelf) {
                android.util.Pair installTimes = new android.util.Pair(Long.toString(packageInfo.firstInstallTime), Long.toString(packageInfo.lastUpdateTime));
                Map<String, String> firstInstallExtras = infoMap;
                mFirstInstallTime_value = (String)installTimes.first;
                firstInstallExtras.put(mFirstInstallTime, mFirstInstallTime_value);
                Map<String, String> lastUpdateExtras = infoMap;
                mLastUpdateTime_value = (String)installTimes.second;
                lastUpdateExtras.put(mLastUpdateTime, mLastUpdateTime_value);
            }
            long firstInstallTime = packageInfo.firstInstallTime;
            // 一天内安装
            boolean olderThanDay = currentTimeMillis >= firstInstallTime + 24 * 60 * 60 * 1000;
            if (!olderThanDay) {
                dayCount++;
            }
            // 七天内安装
            boolean olderThanWeek = currentTimeMillis >= firstInstallTime + 7 * 24 * 60 * 60 * 1000;
            if (!olderThanWeek) {
                weekCount++;
            }
            // 一小时内安装
            boolean olderThanHour = currentTimeMillis >= firstInstallTime + 60 * 60 * 1000;
            if (!olderThanHour) {
                hourCount++;
            }
        }
        Map<String, String> countExtras = infoMap;
        mFirstInstallTime = "cw";
        // cw is the hour, day and week counts joined by commas, such as "1,3,5"; the windows nest,
        // so hour ≤ day ≤ week.
        mFirstInstallTime_value = new StringBuilder().append(hourCount).append(',').append(dayCount).append(',').append(weekCount).toString();

        // 一小时内、一天内、七天内安装的应用数
        countExtras.put(mFirstInstallTime, mFirstInstallTime_value);

        StringBuilder installedApps = new StringBuilder();
        // da is the package count only, not the names.
        installedApps.append(packages.size());

        String mInstalledApps = "da";
        String mInstalledApps_value = installedApps.toString();
        infoMap.put(mInstalledApps, mInstalledApps_value);
    }

    public static void collectScreenSettings(Context context) {
        int screenOffTimeout = 0;
        int brightnessMode = 0;
        try {
            ContentResolver cr = context.getContentResolver();
            // getInt without a default throws SettingNotFoundException for a missing setting; then
            // neither dh nor di is written, since both puts follow both reads.
            screenOffTimeout = Settings.System.getInt(cr,"screen_off_timeout");
            brightnessMode = Settings.System.getInt(cr,"screen_brightness_mode");
            infoMap.put("dh", screenOffTimeout + "");
            // 1 auto
            infoMap.put("di", brightnessMode + "");
        } catch (Throwable throwable) {
            FpDebugLog.log(throwable.toString());
        }
    }

    public static void collectVolume(Context context) {
        ArrayList volumeList = new ArrayList();
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager audioManager = (AudioManager) systemService;

        String tag = "collectVolume";

        // Each stream adds a current-max pair such as "5-15", in the fixed order voice call,
        // system, ring, music, alarm, notification.
        int maxCall = audioManager.getStreamMaxVolume(STREAM_VOICE_CALL);
        int callVolume = audioManager.getStreamVolume(STREAM_VOICE_CALL);
        FpDebugLog.e(tag, "通话音量值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        maxCall = audioManager.getStreamMaxVolume(STREAM_SYSTEM);
        callVolume = audioManager.getStreamVolume(STREAM_SYSTEM);
        FpDebugLog.e(tag, "系统音量值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        maxCall = audioManager.getStreamMaxVolume(STREAM_RING);
        callVolume = audioManager.getStreamVolume(STREAM_RING);
        FpDebugLog.e(tag, "系统铃声值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        maxCall = audioManager.getStreamMaxVolume(STREAM_MUSIC);
        callVolume = audioManager.getStreamVolume(STREAM_MUSIC);
        FpDebugLog.e(tag, "音乐音量值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        maxCall = audioManager.getStreamMaxVolume(STREAM_ALARM);
        callVolume = audioManager.getStreamVolume(STREAM_ALARM);
        FpDebugLog.e(tag, "闹铃音量值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        maxCall = audioManager.getStreamMaxVolume(STREAM_NOTIFICATION);
        callVolume = audioManager.getStreamVolume(STREAM_NOTIFICATION);
        FpDebugLog.e(tag, "提示声音音量值：" + callVolume + "-" + maxCall);
        volumeList.add(callVolume + "-" + maxCall) ;

        // dc holds the six pairs joined through CoroutineUtils.join with a comma separator.
        String volumes = CoroutineUtils.join(",", (volumeList));
        infoMap.put("dc", volumes);
    }

    public static String getBatteryCapacity(Context context) {
        double d;
        try {
            // PowerProfile is loaded by name through reflection; any lookup, construction or call
            // failure lands in the catch below.
            Class<?> localClass = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> localConstructor = localClass.getConstructor(Context.class);
            Object powerProfile = localConstructor.newInstance(context);
            Object capacity = Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile);

             // A null result keeps -1.0; otherwise the value is cast to Double, so 4000.0 is
             // returned as "4000.0".
             d = -1;
            if (capacity != null) {
                d = ((Double) capacity).doubleValue();

            }
        } catch (Throwable localThrowable) {
             // 记录异常，返回 默认值
            FpDebugLog.log("deviceBasic", localThrowable.toString());

            d = -1.0D;
        }
        return String.valueOf(d);
    }
}
