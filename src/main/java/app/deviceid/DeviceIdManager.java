/*
 * Finds, stores and shares a device identity record for the app. getDeviceInfo builds one
 * DeviceInfo per process through collectDeviceInfo. That method tries a Base64 JSON file in
 * private storage, then system settings, then a shared file under the external Download folder,
 * and if all fail it builds a new record from hashed device values. Each source that is tried and
 * fails sets a bit in missingFlags, and persistDeviceInfo later writes the record back to those
 * sources, permissions allowing. Without privacy consent the public getters skip collection and
 * return a locally generated fake id that is persisted in IdStorage.
 */
package app.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import app.router.core.RouterUtils;
import app.codec.Base64Codec;
import sdk.base.device.codec.HashUtil;
import iqid.http.FetchTask;
import iqid.http.IqidFetcher;
import app.core.device.idsource.storage.IdStorage;
import app.landeria.QyIdManager;
import app.cache2.ExecutorProvider;
import app.prefs.StorageUtils;
import app.prefs.StorageVolume;
import app.deviceid.sdk.io.FileIo;
import sdk.base.device.util.SystemInfo;
import app.debuglog.DebugLog;
import shared.privacy.api.util.PrivacyUtil;
import app.common.text.util.BundleFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the process-wide cached record, the refresh decision, the fake id and the
 * main-process flag. Instance fields hold the context, a shared executor and the bits of the
 * sources that failed during one collection.
 */
public class DeviceIdManager {

    // -1: not checked yet, 0: no refresh, 1: refresh
    public static int sRefreshState = -1;

    /**
     * Assigned by getDeviceInfo to the instance that built sDeviceInfo, so that instance stays
     * reachable after collection ends.
     */
    public static DeviceIdManager sInstance;

    /**
     * Volatile so the double-checked lock in getDeviceInfo publishes a fully built record to other
     * threads. After creation it is changed in place only by getIqid, which fills an empty
     * cloudId.
     */
    public static volatile DeviceInfo sDeviceInfo;

    /**
     * In-memory copy of the fake id used by generateDeviceId; once set, it is returned without
     * reading storage.
     */
    public static String sFakeQyid;

    /**
     * Null until collectDeviceInfo first decides whether this process is the app's main process;
     * later collections reuse the answer.
     */
    public static Boolean sIsMainProcess;
    /**
     * Application context when one exists, so the statically held instance does not keep a
     * shorter-lived context alive.
     */
    public final Context context;

    /**
     * Shared executor that collectDeviceInfo uses to move persistence off the main thread.
     */
    public final ExecutorService executor;

    // Bit 1: private file missing, bit 2: system setting missing, bit 4: external file missing
    public int missingFlags = 0;

    /**
     * Serializable identity record. Ordering compares only timestamp, so sorting puts the oldest
     * record first. compareTo casts its argument, so comparing with anything other than a
     * DeviceInfo throws ClassCastException.
     */
    public static class DeviceInfo implements Comparable {
        /**
         * Creation time in milliseconds. When a stored record is completed, a zero or negative
         * value is replaced with the current time.
         */
        public long timestamp;
        public String deviceId;

        public String deviceIdBase;

        public String cloudId;

        public String imei;

        public String macAddress;

        public String androidId;

        public String serial;

        public String cuid;
        public String packageName;
        /**
         * Default for newly generated records. fromJson replaces it with the stored "ver", which
         * optInt reads as 0 when the key is absent.
         */
        public int version = 3;

        /**
         * Used by the generation branch of collectDeviceInfo, which passes null; the argument is
         * ignored.
         */
        public DeviceInfo(StartupTask startupTask) {
        }

        public DeviceInfo() {
        }

        /**
         * Parses one record. It returns null for empty input, malformed JSON, or a record missing
         * pkgName, deviceId or deviceId_base, and callers treat null as an unusable source and
         * move on. Other absent keys become empty strings or zero.
         */
        public static DeviceInfo fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject jsonObj = new JSONObject(json);
                String deviceId = jsonObj.optString("deviceId");
                String deviceIdBase = jsonObj.optString("deviceId_base");
                String cloudId = jsonObj.optString("cloudId");
                String imei = jsonObj.optString("imei");
                String macAddr = jsonObj.optString("mac_addr");
                String androidId = jsonObj.optString("androidId");
                String serial = jsonObj.optString("serial");
                String cuid = jsonObj.optString("cuid");
                int ver = jsonObj.optInt("ver");
                String pkgName = jsonObj.optString("pkgName");
                long timestamp = jsonObj.optLong("timestamp");
                if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceIdBase)) {
                    return null;
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.deviceId = deviceId;
                deviceInfo.deviceIdBase = deviceIdBase;
                deviceInfo.cloudId = cloudId;
                deviceInfo.imei = imei;
                deviceInfo.macAddress = macAddr;
                deviceInfo.androidId = androidId;
                deviceInfo.serial = serial;
                deviceInfo.cuid = cuid;
                deviceInfo.version = ver;
                deviceInfo.packageName = pkgName;
                deviceInfo.timestamp = timestamp;
                return deviceInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Writes the same keys that fromJson reads, so a record survives a round trip.
         * persistDeviceInfo and saveDeviceInfoList Base64-encode this text before storing it.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", this.deviceId);
                jsonObject.put("deviceId_base", this.deviceIdBase);
                jsonObject.put("cloudId", this.cloudId);
                jsonObject.put("imei", this.imei);
                jsonObject.put("mac_addr", this.macAddress);
                jsonObject.put("androidId", this.androidId);
                jsonObject.put("serial", this.serial);
                jsonObject.put("cuid", this.cuid);
                jsonObject.put("ver", this.version);
                jsonObject.put("pkgName", this.packageName);
                jsonObject.put("timestamp", this.timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("[");
            stringBuilder.append("imei: ");
            stringBuilder.append(this.imei);
            stringBuilder.append(", mac_addr: ");
            stringBuilder.append(this.macAddress);
            stringBuilder.append(", androidId: ");
            stringBuilder.append(this.androidId);
            stringBuilder.append(", serial: ");
            stringBuilder.append(this.serial);
            stringBuilder.append(", cuid: ");
            stringBuilder.append(this.cuid);
            stringBuilder.append(", deviceId: ");
            stringBuilder.append(this.deviceId);
            stringBuilder.append(", base64 deviceId: ");
            stringBuilder.append(this.deviceIdBase);
            stringBuilder.append(", cloudId: ");
            stringBuilder.append(this.cloudId);
            stringBuilder.append(", version: ");
            stringBuilder.append(this.version);
            stringBuilder.append(", pkgName: ");
            stringBuilder.append(this.packageName);
            stringBuilder.append(", timestamp: ");
            return BundleFactory.appendTail(stringBuilder, this.timestamp, "]");
        }

        /**
         * Ascending by timestamp; readDeviceInfoList depends on this when it sorts, and
         * readDeviceInfoFromFile then falls back to the oldest entry.
         */
        @Override // java.lang.Comparable
        public int compareTo(Object obj) {
            return Long.compare(this.timestamp, ((DeviceInfo) obj).timestamp);
        }
    }

    /**
     * Prefers the application context because the instance is kept in the static sInstance.
     */
    public DeviceIdManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = ExecutorProvider.getExecutor();
    }

    // Weighted sum of the characters (weights 2, 7, 1) mapped to one hex character
    public static String checksumChar(String id) {
        // The weights 2, 7, 1 repeat across the characters and the total is kept in a long. An
        // empty id gives sum 0, which selects index 15.
        int[] weights = {2, 7, 1};
        int weightIndex = 0;
        long sum = 0;
        for (int index = 0; index < id.length(); index++) {
            char ch = id.charAt(index);
            int weight = weights[weightIndex];
            weightIndex++;
            if (weightIndex >= 3) {
                weightIndex = 0;
            }
            sum += ch * weight;
        }
        // The sum is non-negative, so 15 - sum % 16 stays in 0..15. For "ab": 97*2 + 98*7 = 880,
        // 880 % 16 = 0, 15 - 0 = 15, so the character at index 15 of HashUtil.hexChars is
        // returned.
        return new String(new char[]{HashUtil.hexChars[((int) (15 - sum % 16)) % 16]});
    }

    /**
     * Returns an empty string when PrivacyUtil.isPrivacyGranted is true. Otherwise it checks the
     * memory cache, then IdStorage.readFakeQyid, and only then generates. It is synchronized on
     * the class, so concurrent first callers produce and store a single id.
     */
    public static synchronized String generateDeviceId(Context context) {
        if (PrivacyUtil.isPrivacyGranted()) {
            return "";
        }
        if (!TextUtils.isEmpty(sFakeQyid)) {
            return sFakeQyid;
        }
        String storedQyid = IdStorage.readFakeQyid(context);
        if (!TextUtils.isEmpty(storedQyid)) {
            sFakeQyid = storedQyid;
            return storedQyid;
        }
        String hardwareId = SystemInfo.getHardwareId();
        String packageName = context.getPackageName();
        String versionName = RouterUtils.getVersionName(context);
        String versionCode = RouterUtils.getVersionCode(context);
        // The current time in the hash input makes each generation unique, so the value must be
        // reused from the cache or storage rather than regenerated.
        String hash = HashUtil.hash(System.currentTimeMillis() + "_" + packageName + "_" + versionName + "_"
                + versionCode + "_" + hardwareId);
        // The final id is the hash, the literal "0xf", and the checksum character computed from
        // that hash.
        String suffix = "0xf" + checksumChar(hash);
        String fakeQyid = hash + suffix;
        sFakeQyid = fakeQyid;
        // Written to both primary and backup stores under the "iqid_v2" group and key "fake_qyid",
        // which readFakeQyid checks on later process starts.
        IdStorage.primaryStore.putString(context, "iqid_v2", "fake_qyid", fakeQyid);
        IdStorage.backupStore.putString(context, "iqid_v2", "fake_qyid", fakeQyid);
        return sFakeQyid;
    }

    /**
     * Without consent this returns the fake id. With consent it returns deviceId from the cached
     * record, which runs full collection on the first call.
     */
    public static String getDeviceId(Context context) {
        return !PrivacyUtil.isPrivacyGranted() ? generateDeviceId(context) : getDeviceInfo(context).deviceId;
    }

    /**
     * The unlocked read keeps the common path lock-free. The second check inside the class lock
     * stops two threads from both running collectDeviceInfo, which writes files, starts a timer
     * and submits a task.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (sDeviceInfo == null) {
            synchronized (DeviceIdManager.class) {
                if (sDeviceInfo == null) {
                    sDeviceInfo = (sInstance = new DeviceIdManager(context)).collectDeviceInfo();
                }
            }
        }
        return sDeviceInfo;
    }

    /**
     * Without consent this reads the cloud id straight from IdStorage. With consent it fills the
     * cached record's cloudId in place when empty, so every holder of sDeviceInfo sees it. The
     * returned value may still be empty.
     */
    public static String getIqid(Context context) {
        if (!PrivacyUtil.isPrivacyGranted()) {
            return IdStorage.getIqid(context);
        }
        DeviceInfo deviceInfo = getDeviceInfo(context);
        if (TextUtils.isEmpty(deviceInfo.cloudId)) {
            deviceInfo.cloudId = IdStorage.getIqid(context);
        }
        if (TextUtils.isEmpty(deviceInfo.cloudId)) {
            new IOException("IQID-getIQID");
        }
        return deviceInfo.cloudId;
    }

    /**
     * Same consent split as getDeviceId, but the consent path asks QyIdManager instead of the
     * cached record.
     */
    public static String getQiyiId(Context context) {
        return !PrivacyUtil.isPrivacyGranted() ? generateDeviceId(context) : QyIdManager.getQyid(context);
    }

    /**
     * Rejects empty values, the literal "0", and anything longer than 32 characters.
     * collectDeviceInfo replaces each rejected part with "0".
     */
    public static boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(id, "0") || id.length() > 32;
    }

    /**
     * A null context returns false and caches nothing. Otherwise the IdStorage answer is cached in
     * sRefreshState, and later calls in the process reuse it. A true result makes
     * collectDeviceInfo skip every stored source and build a new record.
     */
    public static boolean shouldRefresh(Context context) {
        if (context == null) {
            return false;
        }
        int state = sRefreshState;
        if (state == 0) {
            return false;
        }
        if (state == 1) {
            return true;
        }
        boolean needsRefresh = IdStorage.needsRefresh(context);
        sRefreshState = needsRefresh ? 1 : 0;
        return needsRefresh;
    }

    /**
     * Any exception from the settings provider becomes null, so callers treat a failed lookup like
     * an absent key.
     */
    public final String readSystemSetting(String key) {
        try {
            return Settings.System.getString(this.context.getContentResolver(), key);
        } catch (Exception unused) {
            return null;
        }
    }

    public final DeviceInfo collectDeviceInfo() {
        DeviceInfo deviceInfo;
        DeviceInfo deviceInfo2;
        // The refresh decision is taken once and passed down, so the same value controls both the
        // read order here and the write rules in persistDeviceInfo.
        boolean shouldRefresh = shouldRefresh(this.context);
        if (DebugLog.isDebug) {
            DebugLog.infoFormatted("QyContext_DeviceId", "collectDeviceInfo_isRefresh:", Boolean.valueOf(shouldRefresh));
        }
        // The same private file that persistDeviceInfo writes when bit 1 is set or on refresh.
        File file = new File(this.context.getFilesDir(), ".config/ids.cfg");
        if (!shouldRefresh && file.exists()) {
            String content = FileIo.readText(this.context, file);
            deviceInfo = DeviceInfo.fromJson(Base64Codec.decode(content));
            if (DebugLog.isDebug) {
                DebugLog.infoFormatted("QyContext_DeviceId", "collectDeviceInfo_1pri:", content);
            }
        } else {
            deviceInfo = null;
        }
        // Bit 1 is set because the private file was absent or unusable. The settings key for this
        // package is tried first, then the shared key unless this app is the package that key
        // belongs to, so several apps can reuse one stored record.
        if (!shouldRefresh && deviceInfo == null) {
            this.missingFlags |= 1;
            String setting = readSystemSetting(this.context.getPackageName() + ".device.idv3");
            if (TextUtils.isEmpty(setting) && !TextUtils.equals("com.velreren.video", this.context.getPackageName())) {
                setting = readSystemSetting("com.velreren.video.device.idv3");
            }
            deviceInfo = DeviceInfo.fromJson(Base64Codec.decode(setting));
            if (DebugLog.isDebug) {
                DebugLog.infoFormatted("QyContext_DeviceId", "collectDeviceInfo_2sys:", setting);
            }
        }
        // Bit 2 marks the settings as unusable. External storage is read only with
        // READ_EXTERNAL_STORAGE: first on the volume found by StorageUtils, then in the legacy
        // external directory if it is mounted and is a directory.
        if (!shouldRefresh && deviceInfo == null) {
            this.missingFlags |= 2;
            boolean canRead = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            if (canRead) {
                StorageVolume storageVolume = StorageUtils.findExternalVolume(this.context);
                if (storageVolume != null) {
                    File file2 = new File(storageVolume.path, "Download/.config/ids.cfg");
                    if (file2.exists()) {
                        // readDeviceInfoFromFile prefers the entry written for this package over
                        // entries from other apps.
                        deviceInfo = readDeviceInfoFromFile(file2);
                    }
                }
            }
            if (deviceInfo == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && canRead) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null && externalStorageDirectory.isDirectory()) {
                    file = new File(externalStorageDirectory, "Download/.config/ids.cfg");
                    if (file.exists()) {
                        deviceInfo = readDeviceInfoFromFile(file);
                    }
                }
            }
            if (DebugLog.isDebug) {
                DebugLog.infoFormatted("QyContext_DeviceId", "collectDeviceInfo_3sd:", deviceInfo);
            }
        }
        String macValue = "";
        if (deviceInfo == null) {
            // Bit 4 marks the external file as unusable. When refresh is true none of the read
            // steps ran, so missingFlags holds only this bit.
            this.missingFlags |= 4;
            deviceInfo2 = new DeviceInfo(null);
            String androidId = PrivacyUtil.getModel(this.context);
            String serial = SystemInfo.getSerial(this.context);
            deviceInfo2.imei = "";
            deviceInfo2.macAddress = "";
            deviceInfo2.androidId = androidId;
            deviceInfo2.serial = serial;
            deviceInfo2.cuid = "";
            // Bits stand for the IMEI (4), MAC (2) and androidId (1) parts. Each invalid part
            // clears its bit and contributes "0" to the hash input. Because the IMEI and MAC
            // inputs in this branch always fail isInvalidId, flags ends as 1 when the value from
            // PrivacyUtil.getModel is valid and 0 otherwise.
            int flags;
            String imeiPart;
            if (isInvalidId("")) {
                flags = 3;
                imeiPart = "0";
            } else {
                flags = 7;
                imeiPart = "";
            }
            String macPart;
            if (isInvalidId("")) {
                flags &= ~2;
                macPart = "0";
            } else {
                macPart = "";
            }
            String androidIdPart;
            if (isInvalidId(androidId)) {
                flags &= ~1;
                androidIdPart = "0";
            } else {
                androidIdPart = androidId;
            }
            // With a valid model value the hash input is "0_0_" plus that value; otherwise it is
            // "0_0_0".
            String hash = HashUtil.hash(imeiPart + "_" + macPart + "_" + androidIdPart);
            String checksum = checksumChar(hash);
            // flags % 8 keeps the index in 0..7. The deviceId is the hash, then the flag hex
            // character, then "10", then the checksum character of the hash.
            int flagIndex = flags % 8;
            char[] flagChar = {HashUtil.hexChars[flagIndex % 16]};
            deviceInfo2.deviceId = BundleFactory.concat(hash, new String(flagChar) + "10" + checksum);
            // deviceIdBase is the Base64 of the same underscore-joined parts before hashing.
            deviceInfo2.deviceIdBase = Base64Codec.encode((isInvalidId("") ? "0" : "") + "_"
                    + (isInvalidId("") ? "0" : macValue) + "_" + (isInvalidId(androidId) ? "0" : androidId));
            deviceInfo2.cloudId = IdStorage.getIqid(this.context);
            deviceInfo2.timestamp = System.currentTimeMillis();
            if (DebugLog.isDebug) {
                DebugLog.infoFormatted("QyContext_DeviceId", "collectDeviceInfo_4gen:", deviceInfo2);
            }
        } else {
            // A stored record is completed rather than replaced: only empty hardware fields are
            // read from the device, and the stored ids are kept. cloudId is always overwritten
            // from IdStorage.
            String imei = deviceInfo.imei;
            if (TextUtils.isEmpty(imei)) {
                imei = SystemInfo.getImei(this.context);
                deviceInfo.imei = imei;
            }
            if (TextUtils.isEmpty(deviceInfo.macAddress)) {
                deviceInfo.macAddress = "";
            }
            if (TextUtils.isEmpty(deviceInfo.androidId)) {
                deviceInfo.androidId = PrivacyUtil.getModel(this.context);
            }
            if (TextUtils.isEmpty(deviceInfo.serial)) {
                deviceInfo.serial = SystemInfo.getSerial(this.context);
            }
            if (TextUtils.isEmpty(deviceInfo.cuid)) {
                deviceInfo.cuid = "";
            }
            if (deviceInfo.timestamp <= 0) {
                deviceInfo.timestamp = System.currentTimeMillis();
            }
            deviceInfo.cloudId = IdStorage.getIqid(this.context);
            deviceInfo2 = deviceInfo;
        }
        // The package name is set to this app even when the record came from another app's setting
        // or file, so writes are keyed to the current package.
        deviceInfo2.packageName = this.context.getPackageName();
        Context appContext = this.context;
        int flags = this.missingFlags;
        // Persistence does file and settings I/O, so main-thread callers hand it to the executor.
        // The flags and refresh decision are passed as values, so later changes to missingFlags do
        // not reach the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.executor.submit(new DelayedCallTask(this, appContext, deviceInfo2, flags, shouldRefresh));
        } else {
            persistDeviceInfo(appContext, deviceInfo2, flags, shouldRefresh);
        }
        // Compares the application's processName, or the package name if that is empty, with the
        // current process name. The result is cached in FileIo.isMainProcess and in
        // sIsMainProcess.
        if (sIsMainProcess == null) {
            Context processContext = this.context;
            if (FileIo.isMainProcess == null) {
                ApplicationInfo appInfo = processContext.getApplicationInfo();
                FileIo.isMainProcess = TextUtils.equals((appInfo == null || TextUtils.isEmpty(appInfo.processName)) ? processContext.getPackageName() : appInfo.processName, FileIo.getProcessName(processContext));
            }
            sIsMainProcess = FileIo.isMainProcess;
        }
        if (sIsMainProcess.booleanValue()) {
            // Only the main process schedules PeriodicTask, once, after 120000 ms (two minutes),
            // on a new Timer thread.
            new Timer().schedule(new PeriodicTask(this), 120000);
        }
        // StartupTask is submitted on every collection, in every process.
        ExecutorProvider.getExecutor().submit(new StartupTask(this, this.context));
        return deviceInfo2;
    }

    /**
     * An empty list returns null, so collectDeviceInfo falls through to the next source. Otherwise
     * it returns this package's entry or, failing that, the first entry, which is the oldest
     * because the list is sorted.
     */
    public final DeviceInfo readDeviceInfoFromFile(File file) {
        List<DeviceInfo> readDeviceInfoList = readDeviceInfoList(file);
        if (readDeviceInfoList.isEmpty()) {
            return null;
        }
        String packageName = this.context.getPackageName();
        for (DeviceInfo deviceInfo : readDeviceInfoList) {
            if (TextUtils.equals(packageName, deviceInfo.packageName)) {
                return deviceInfo;
            }
        }
        return readDeviceInfoList.get(0);
    }

    /**
     * The file holds a Base64 JSON array of objects with pkgName and a deviceInfo JSON string. An
     * entry is kept only when it parses and its outer pkgName equals the inner one. A
     * JSONException stops reading but keeps the entries already read. The result is never null.
     */
    public final List<DeviceInfo> readDeviceInfoList(File file) {
        String decode = Base64Codec.decode(FileIo.readText(this.context, file));
        ArrayList arrayList = new ArrayList();
        if (TextUtils.isEmpty(decode)) {
            return arrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(decode);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject entry = jsonArray.optJSONObject(index);
                String pkgName = entry.optString("pkgName");
                String infoJson = entry.optString("deviceInfo");
                DeviceInfo fromJson = DeviceInfo.fromJson(infoJson);
                if (fromJson != null && TextUtils.equals(pkgName, fromJson.packageName) && (!TextUtils.isEmpty(fromJson.packageName) && !TextUtils.isEmpty(fromJson.deviceId) && !TextUtils.isEmpty(fromJson.deviceIdBase))) {
                    arrayList.add(fromJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (arrayList.size() > 0) {
            Collections.sort(arrayList);
        }
        return arrayList;
    }

    /**
     * Writes to each flagged destination. A refresh always rewrites the private file and then
     * returns, so a refresh never touches system settings or external storage. Empty encoded text
     * is never written.
     */
    public final void persistDeviceInfo(Context context, DeviceInfo deviceInfo, int flags, boolean refresh) {
        String encode = Base64Codec.encode(deviceInfo.toJson());
        if ((flags & 1) != 0 || refresh) {
            File file = new File(context.getFilesDir(), ".config/ids.cfg");
            if (!TextUtils.isEmpty(encode)) {
                FileIo.writeText(context, file, encode);
            }
        }
        if (refresh) {
            return;
        }
        // This package's settings key is always overwritten. The shared key is written only while
        // it is empty, so the first app to store it keeps it. Exceptions are printed and
        // swallowed.
        if ((flags & 2) != 0) {
            boolean canWriteSettings = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
            if (canWriteSettings && !TextUtils.isEmpty(encode)) {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    String key = context.getPackageName() + ".device.idv3";
                    Settings.System.putString(contentResolver, key, encode);
                    if (TextUtils.isEmpty(readSystemSetting("com.velreren.video.device.idv3"))) {
                        Settings.System.putString(contentResolver, "com.velreren.video.device.idv3", encode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // WRITE_EXTERNAL_STORAGE is checked again before the path is chosen. The target is
        // Download/.config/ids.cfg on the StorageUtils volume; otherwise it is on the legacy
        // external directory if that is mounted and a directory. If neither exists, the method
        // returns without writing.
        if ((flags & 4) != 0) {
            boolean canWriteStorage = ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            if (canWriteStorage && !TextUtils.isEmpty(encode)) {
                StringBuilder pathBuilder = BundleFactory.startBuilder(Environment.DIRECTORY_DOWNLOADS);
                pathBuilder.append("/");
                pathBuilder.append(".config/ids.cfg");
                String relativePath = pathBuilder.toString();
                if (ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    StorageVolume storageVolume = StorageUtils.findExternalVolume(this.context);
                    File file;
                    if (storageVolume != null) {
                        file = new File(storageVolume.path, relativePath);
                    } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        if (externalStorageDirectory != null && externalStorageDirectory.isDirectory()) {
                            file = new File(externalStorageDirectory, relativePath);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    saveDeviceInfoList(file, deviceInfo);
                }
            }
        }
    }

    /**
     * Reads, merges and rewrites the whole list, keeping other packages' entries. Every entry with
     * the same package is updated. Hardware fields change only when the new value is non-empty,
     * while the id fields and timestamp are always replaced. If no entry matched, the record is
     * appended.
     */
    public final void saveDeviceInfoList(File file, DeviceInfo deviceInfo) {
        List<DeviceInfo> readDeviceInfoList = readDeviceInfoList(file);
        boolean found = false;
        for (DeviceInfo savedInfo : readDeviceInfoList) {
            if (TextUtils.equals(savedInfo.packageName, deviceInfo.packageName)) {
                String newValue = deviceInfo.imei;
                if (!TextUtils.isEmpty(newValue)) {
                    savedInfo.imei = newValue;
                }
                newValue = deviceInfo.macAddress;
                if (!TextUtils.isEmpty(newValue)) {
                    savedInfo.macAddress = newValue;
                }
                newValue = deviceInfo.androidId;
                if (!TextUtils.isEmpty(newValue)) {
                    savedInfo.androidId = newValue;
                }
                newValue = deviceInfo.serial;
                if (!TextUtils.isEmpty(newValue)) {
                    savedInfo.serial = newValue;
                }
                savedInfo.cuid = deviceInfo.cuid;
                savedInfo.deviceId = deviceInfo.deviceId;
                savedInfo.deviceIdBase = deviceInfo.deviceIdBase;
                savedInfo.cloudId = deviceInfo.cloudId;
                savedInfo.version = deviceInfo.version;
                savedInfo.packageName = deviceInfo.packageName;
                savedInfo.timestamp = deviceInfo.timestamp;
                found = true;
            }
        }
        if (!found) {
            readDeviceInfoList.add(deviceInfo);
        }
        JSONArray jsonArray = new JSONArray();
        for (DeviceInfo entry : readDeviceInfoList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pkgName", entry.packageName);
                jsonObject.put("deviceInfo", entry.toJson());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The file is rewritten with the same Base64 array format that readDeviceInfoList parses,
        // and an empty encoding is never written.
        String encode = Base64Codec.encode(jsonArray.toString());
        if (!TextUtils.isEmpty(encode)) {
            FileIo.writeText(this.context, file, encode);
        }
    }

    /**
     * On the main thread the fetch runs as a FetchTask on the fetcher's executor. On any other
     * thread requestIqid runs inline and blocks the caller.
     */
    public static void prefetch(Context context) {
        IqidFetcher iqidFetcher = IqidFetcher.Holder.INSTANCE;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            iqidFetcher.executor.execute(new FetchTask(iqidFetcher, context));
        } else {
            iqidFetcher.requestIqid(context);
        }
    }
}
