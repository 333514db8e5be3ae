/*
 * Static helpers for device and app state. They read a text file either through MediaStore or
 * directly, build a JSON string of hardware, ABI, display and 5G parameters, read a licensed flag
 * from two preference stores, clear a framework resource cache by reflection, and cache dynamic
 * proxies. Several methods keep their first result in public static fields (packageName, the
 * reflected Field and loaded flags, proxyCache) or in caches owned by other classes
 * (CpuUtils.coreCount, HardwareInfo.maxCpuFreqCache, DeviceUtil.cachedLevel), so later calls reuse
 * it. readFileText relies on getRelativePath and closeQuietly.
 */
package device.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Display;
import android.view.WindowManager;

import app.check.Toggle;
import app.debuglog.DebugLog;
import app.common.SharedPrefs;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.module.stub.DefaultValueHandler;
import app.prefs.StorageUtils;
import app.prefs.StorageVolume;
import app.theme2.ThemeUtils;

import app.util5.StringUtils;

import device.info.AbiInfo;
import device.info.CpuFilter;
import device.info.CpuUtils;
import device.info.DeviceTraits;
import device.info.DeviceUtil;
import device.info.HardwareInfo;

import display.compat.ScreenMetrics;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.utils.LogUtils;

/**
 * <p><b>设备工具</b></p>
 *
 */
public final class DeviceUtils {

    /**
     * Cached result of getPackageName; it is re-read from the context on every call while it is
     * null or empty.
     */
    public static String packageName;

    /**
     * 关闭Closeable
     *
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is printed and swallowed, so this can sit
        // in finally blocks without extra handling.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件文本内容
     * @param context context
     * @param file file
     * @return 文件内容
     */
    public static String readFileText(Context context, File file) {
        // A missing file yields an empty string, not null, in both storage modes.
        if (!file.exists()) {
            return "";
        }
        if (StorageUtils.isScopedStorage()){
            // 分区存储下通过ContentResolver读取
            String relativePath = getRelativePath(file);
            // Cuts the file name off the end so only the directory part remains, the form matched
            // against RELATIVE_PATH; e.g. "Download/a/b.txt" becomes "Download/a/".
            relativePath = relativePath.substring(0, relativePath.length() - file.getName().length());
            Uri targetFile = null;
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // Looks for the MediaStore row whose relative path and display name both match;
                // the first such row's _ID is turned into a content URI.
                cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), null,
                        MediaStore.MediaColumns.RELATIVE_PATH + "=? AND "
                                + MediaStore.MediaColumns.DISPLAY_NAME + "=? ",
                        new String[] {relativePath, file.getName()}, null);
                if (cursor !=null && cursor.moveToNext()) {
                    targetFile = MediaStore.Files.getContentUri("external", cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                } else {
                    // A null cursor or no matching row falls back to a plain file URI for the same
                    // path.
                    targetFile = Uri.fromFile(file);
                }
            }catch (Exception e){
                // A failing query also falls back to the file URI, so reading is still attempted.
                targetFile = Uri.fromFile(file);
            }finally {
                // The cursor is closed on every path, including after an exception.
                closeQuietly(cursor);
            }
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(targetFile, "r");
                // openFileDescriptor can return null; the empty builder then gives an empty
                // string.
                if (parcelFileDescriptor == null){
                    return stringBuilder.toString();
                }
                bufferedReader = new BufferedReader(new FileReader(parcelFileDescriptor.getFileDescriptor()));
                String line;
                // readLine drops line terminators and nothing is added between lines, so lines are
                // joined with no separator; e.g. "a\nb" comes back as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }catch (Exception e){
                // Failures are printed and whatever text was read before the failure is still
                // returned.
                e.printStackTrace();
            }finally {
                closeQuietly(bufferedReader);
            }

            String templateString = stringBuilder.toString();
            return templateString;
        } else{
            // Without scoped storage the file is read directly through its path, with the same
            // line joining as the content URI branch.
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    stringBuilder.append(tempString);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(reader);
            }
            return stringBuilder.toString();
        }


    }


    /**
     * 设置当前设备参数
     *
     * @param result bundle
     * @return result
     */
    public static String collectTerminalParams(Bundle result) {

        // Stays empty if any step inside the try throws; the exception is reported, and the empty
        // string is still logged and returned.
        String terminalParam = "";
        try {
            Context context = QyContext.getAppContext();
            JSONObject jo = new JSONObject();

            // 机型
            jo.put("ua", StringUtils.normalize(DeviceUtil.getDeviceModel()));
            // 品牌
            jo.put("bran", StringUtils.normalize(Build.BRAND));
            // 制式
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // GSM, CDMA and SIP phone types map to their names; any other type, or a missing
            // TelephonyManager, gives "NONE".
            String systemCode = "NONE";
            if (tm != null) {
                switch (tm.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_GSM:
                        systemCode = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        systemCode = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        systemCode = "SIP";
                        break;
                    default: systemCode = "NONE";
                }
            }
            jo.put("zs", systemCode);
            // CPU核数,缓存在CpuUtils中
            int coreNum = CpuUtils.coreCount;
            // A non-positive cached count triggers a scan of the CPU entries accepted by
            // CpuFilter; a null listing counts as one core. The result is stored in
            // CpuUtils.coreCount so later calls skip the scan, while a SecurityException uses one
            // core without storing it.
            if (coreNum <= 0) {
                try {
                    File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter());
                    if (cpuFiles != null) {
                        coreNum = cpuFiles.length;
                    } else {
                        coreNum = 1;
                    }
                    CpuUtils.coreCount = coreNum;
                } catch (SecurityException e) {
                    DebugLog.error("CpuUtils", e.getMessage());
                    coreNum = 1;
                }
            }
            jo.put("core_num", String.valueOf(coreNum));
            // CPU频率,缓存在CpuFreqCache中
            if (HardwareInfo.maxCpuFreqCache <= 0L) {
                try {
                    HardwareInfo.maxCpuFreqCache = Long.valueOf(HardwareInfo.getMaxCpuFreq());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Integer division by 1024; e.g. a cached 2457600 is written as "2400".
            jo.put("cpu_freq", String.valueOf(HardwareInfo.maxCpuFreqCache / 1024L));
            // CPU品牌
            jo.put("cpu_bran", StringUtils.normalize(CpuUtils.getCpuBrand()));
            // 分辨率
            jo.put("screen_reso", QyContext.getScreenResolution(context));

            // 屏幕实际尺寸
            jo.put("screen_size", String.valueOf(ScreenMetrics.getScreenDiagonalInches(context)));
            //RAM
            jo.put("ram_capa", String.valueOf(HardwareInfo.getTotalMemory() / 1024));
            //ROM
            long primaryStorage = 0;
            // Only the first entry of StorageUtils.storageVolumes feeds store_capa; an empty list
            // or a null first entry gives 0. The capacity is divided by 1024 twice, e.g.
            // 68719476736 becomes "65536".
            if (StorageUtils.storageVolumes.size() > 0) {
                StorageVolume volume = StorageUtils.storageVolumes.get(0);
                primaryStorage = volume != null ? volume.getCapacity() : 0;
            }
            jo.put("store_capa", String.valueOf(primaryStorage / 1024 / 1024));

            //扩容
            long externalStorage = 0;
            // Iterates over a copy of the shared volume list and sums the capacities of volumes
            // whose storageType is 2, reported with the same two divisions by 1024.
            List<StorageVolume> externalStorages = new ArrayList<>(StorageUtils.storageVolumes);
            for (StorageVolume externalItem : externalStorages) {
                if (externalItem.storageType == 2) {
                    externalStorage += externalItem.getCapacity();
                }
            }
            jo.put("store_capa2", String.valueOf(externalStorage / 1024 / 1024));

            //android系统版本号
            jo.put("os_version", StringUtils.normalize(Build.VERSION.RELEASE));

            // 是否支持64位ABI
            jo.put("supp64", AbiInfo.supports64Bit());

            // 应用当前abi
            jo.put("prabi", AbiInfo.getPrimaryAbi(context));
            // 应用第二abi
            String secAbi = "";
            try {
                ApplicationInfo appInfo = context.getApplicationInfo();
                // Reads the hidden ApplicationInfo field secondaryCpuAbi by reflection; a missing
                // or inaccessible field leaves scabi empty, and a null value is also written as
                // empty.
                Field secAbiFiled = ApplicationInfo.class.getDeclaredField("secondaryCpuAbi");
                secAbiFiled.setAccessible(true);
                secAbi = (String) secAbiFiled.get(appInfo);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                // 取不到时保持为空
            }
            jo.put("scabi", secAbi == null ? "" : secAbi);

            // 指令集
            jo.put("instr_set", AbiInfo.getInstructionSet());
            // 是否是64位CPU
            jo.put("is64bit", AbiInfo.is64Bit() ? "1" : "0");

            // 是否是低端手机,双检锁初始化设备等级
            if (DeviceUtil.cachedLevel == null) {
                // Double-checked initialisation: the second null check under the DeviceUtil class
                // lock means concurrent first callers compute the level only once.
                synchronized (DeviceUtil.class) {
                    if (DeviceUtil.cachedLevel == null) {
                        DeviceUtil.cachedLevel = DeviceUtil.getDeviceLevel(context);
                    }
                }
            }
            // isLowDevice is true when the cached level's value is greater than the value of
            // UNKNOWN.
            jo.put("isLowDevice", DeviceUtil.cachedLevel.value > DeviceUtil.DeviceLevel.UNKNOWN.value);

            QyContext.getAppContext();
            // dark_theme and is_skin below are written as the constant "0" whatever the theme
            // state.
            ThemeUtils.checkInit();
            // 是否是night模式
            jo.put("dark_theme", "0");
          if (DebugLog.debugEnabled) DebugLog.error("ThemeUtils", "ThemeUtils is NOT init!");

            // 是否用了换肤
            jo.put("is_skin", "0");

            // check support of wideColorGamut
            int iswide = 0;
            // wide_color is -2 with no WindowManager, -3 with no default display, -4 when the
            // check throws (the exception is reported), 0 below Android O or when the display is
            // not wide-gamut, and 1 otherwise.
            WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            if (wm == null) {
                iswide = -2;
            } else {
                Display display = wm.getDefaultDisplay();
                if (display == null) {
                    iswide = -3;
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            iswide = display.isWideColorGamut() ? 1 : 0;
                        }
                    } catch (Exception e) {
                        ExceptionUtils.reportException(e);
                        iswide = -4;
                    }
                }
            }
            jo.put("wide_color", String.valueOf(iswide));

            int screenwide = 0;
            // screen_wide_color comes from the resources configuration: 1 or 0 on Android O and
            // later, 0 below it, -4 if the call throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    screenwide = context.getResources().getConfiguration().isScreenWideColorGamut() ? 1 : 0;
                } catch (Exception e) {
                    ExceptionUtils.reportException(e);
                    screenwide = -4;
                }
            }
            jo.put("screen_wide_color", String.valueOf(screenwide));

        // 是否支持5G
        boolean support5G;
        // Three vendor checks are tried in order. The first two each need a non-empty system
        // property before their DeviceTraits 5G query counts, and the third applies when isMiui is
        // true and defers to isFiveGDevice. Any other device, or any exception (reported), gives
        // false, which is written as "0".
        try {
            if(!TextUtils.isEmpty(DeviceTraits.getSystemProperty("ro.vivo.os.version", "")) && DeviceTraits.isVivoFiveG()){
                support5G = true;
            }
            else if(!TextUtils.isEmpty(DeviceTraits.getSystemProperty("ro.build.version.emui", "")) && DeviceTraits.isNrSupported()){
                support5G = true;
            }
            else if(DeviceTraits.isMiui()){
                support5G = DeviceTraits.isFiveGDevice();
            }
            else{
                support5G = false;
            }
        }
        catch (Exception e) {
            support5G = false;
            ExceptionUtils.reportException(e);
        }
            jo.put("isSupport5G", String.valueOf(support5G ? 1 : 0));

            terminalParam = jo.toString();
        } catch (Exception e) {
            ExceptionUtils.reportException(e);
        }

        // Logged whether or not building succeeded, so an empty value also appears in the log.
        DebugLog.infoArgs("TerminalParam-AppLaunchPingback", "terminal:", terminalParam);
        return terminalParam;
    }

    /**
     * 是否打开正版验证
     *
     */
    public static Toggle licenseChecker;

    /**
     * A set licenseChecker alone decides the result. Otherwise HAVE_LICENSED is read from the
     * LICENSED_NAME preferences, and only if that gives false is it read again from
     * default_sharePreference through SharedPrefs; true in either store gives true. Each read also
     * accepts a value stored as a string: the ClassCastException is reported and the string is
     * compared with "true".
     */
    public static boolean isLicensed() {
        if (licenseChecker != null) {
            return licenseChecker.isEnabled();
        }
        boolean licensed;
        try{
            licensed = QyContext.getAppContext().getSharedPreferences("LICENSED_NAME", 0).getBoolean("HAVE_LICENSED", false);
        }catch (ClassCastException e){
            ExceptionUtils.reportException(e);
            try {
                String haveLicenseStr = QyContext.getAppContext().getSharedPreferences("LICENSED_NAME", 0).getString("HAVE_LICENSED", "false");
                licensed = "true".equals(haveLicenseStr);
            }catch (ClassCastException ex){
                ExceptionUtils.reportException(ex);
                licensed = false;
            }
        }catch (RuntimeException f){
            // Any other runtime failure on the first store counts as not licensed, so the second
            // store is still checked.
            ExceptionUtils.reportException(f);
            licensed = false;
        }
        if (!licensed){
            boolean dis = false;
            try{
                dis = SharedPrefs.getInstance(QyContext.getAppContext(), "default_sharePreference").getBoolean("HAVE_LICENSED", false);
            }
            catch(ClassCastException e) {
                ExceptionUtils.reportException(e);
                try{
                    String result = SharedPrefs.getInstance(QyContext.getAppContext(), "default_sharePreference").getString("HAVE_LICENSED", "");
                    dis = "true".equals(result);
                }
                catch(ClassCastException ex) {
                    ExceptionUtils.reportException(ex);
                    dis = false;
                }
            }
            if (!dis)
                return false;
        }
        return  true;
    }

    /**
     * 清空ThemedResourceCache中未主题化的缓存
     *
     * @param cache cache
     */
    public static Class<?> themedResourceCacheClass;
    /**
     * Set after the first lookup attempt, even a failed one, so later calls skip Class.forName;
     * themedResourceCacheClass then stays null and the method returns early.
     */
    public static boolean themedCacheClassLoaded;

    public static Field unthemedEntriesField;
    /**
     * Same one-time rule for the reflected mUnthemedEntries field: a failed lookup leaves the
     * field null and later calls return early.
     */
    public static boolean unthemedFieldLoaded;

    /**
     * Clears the mUnthemedEntries LongSparseArray inside the given cache object, reached by
     * reflection. It returns silently when the class or field cannot be found, and a failed read
     * or a null array leaves nothing to clear. cache must be an instance of that class, because
     * Field.get throws IllegalArgumentException for any other type.
     */
    @SuppressLint("PrivateApi")
    public static void flushThemedResourceCache(Object cache) {
        if (!themedCacheClassLoaded) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("QY_ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            themedCacheClassLoaded = true;
        }
        if (null == themedResourceCacheClass) {
            return;
        }

        if (!unthemedFieldLoaded) {
            try {
                unthemedEntriesField = themedResourceCacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("QY_ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
            }
            unthemedFieldLoaded = true;
        }


        if (null == unthemedEntriesField) {
            return;
        }

        LongSparseArray array = null;
        try {
            array = (LongSparseArray) unthemedEntriesField.get(cache);
        } catch (IllegalAccessException e) {
            Log.e("QY_ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
        }

        if (null != array) {
            array.clear();
        }
    }

    // 反射字段缓存及其是否已加载的标志
    public static Field cachedField;
    public static boolean cachedFieldLoaded;
    public static Field resourcesField;
    public static boolean resourcesFieldLoaded;

    /**
     * 获取包名
     * @param context context
     * @return String
     */
    public static String getPackageName(Context context) {
        // The package name is fetched from the context only while the cache is null or empty, and
        // a null result becomes "", so callers never receive null.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return packageName == null ? "" : packageName;
    }

    /**
     * 获取进程名称
     *
     * @return String
     */
    public static String getProcessName() {
        // Reads /proc/<pid>/cmdline for the current process and returns its first line trimmed;
        // trim also removes the trailing NUL characters that cmdline uses as separators. Any
        // failure, including an empty file where readLine returns null, is logged and
        // "unknown_process_name" is returned.
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine().trim();

            // The reader is closed here before returning and again in finally; a second close of a
            // BufferedReader has no effect.
            try {
                reader.close();
            } catch (Exception e) {
                LogUtils.e("ModuleManager", "error=", e);
            }

            return processName;
        } catch (Exception e) {
            LogUtils.e("ModuleManager", "error=", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtils.e("ModuleManager", "error=", e);
                }
            }
        }

        return "unknown_process_name";
    }

    /**
     * 获取文件在外部存储的相对路径
     * @param file 文件
     * @return String
     */
    public static String getRelativePath(File file){
        // /storage/emulated/0 is used as the root when no external storage directory is returned.
        File externalDir = Environment.getExternalStorageDirectory();
        String storagePath;
        if (externalDir != null){
            storagePath = externalDir.getAbsolutePath();
        }else {
            //没有外部存储目录时使用默认路径
            storagePath = "/storage/emulated/0";
        }
        String currentFilePath = file.getAbsolutePath();
        // Plain string prefix match; e.g. with root /storage/emulated/0,
        // "/storage/emulated/0/Download/a.txt" gives "Download/a.txt", the +1 dropping the
        // separator. A path outside the root is returned whole and absolute.
        if (currentFilePath.startsWith(storagePath)) {
            return currentFilePath.substring(storagePath.length() + 1);
        }else {
            return currentFilePath;
        }
    }


    /**
     * 获取intent String
     * @param intent intent
     * @param name name
     * @return String
     */
    public static String getIntentString(Intent intent, String name) {
        // Returns null when the extra is absent or reading it throws; the exception is printed,
        // not rethrown.
        String result = null;
        try {
            result = intent.getStringExtra(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 代理类获取
     * @param apiInterface apiInterface
     * @param <API> Class
     * @return 代理实例
     */
    public static Map<Class, Object> proxyCache;

    /**
     * Synchronized on the class, so the lazy map creation and the lookup-then-put happen as one
     * step. The first request for an interface creates a proxy backed by a DefaultValueHandler,
     * and later calls return the cached instance.
     */
    public synchronized static <API> API getProxy(Class<API> apiInterface) {
        if (null != proxyCache && proxyCache.containsKey(apiInterface)) {
            return (API) proxyCache.get(apiInterface);
        }

        // apiInterface must be an interface; Proxy.newProxyInstance rejects a class with
        // IllegalArgumentException.
        API api = (API) Proxy.newProxyInstance(apiInterface.getClassLoader(),
                new Class[]{apiInterface}, new DefaultValueHandler());

        if (null == proxyCache) {
            proxyCache = new HashMap<>();
        }

        proxyCache.put(apiInterface, api);

        return api;
    }
}
