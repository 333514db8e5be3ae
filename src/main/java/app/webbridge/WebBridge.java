/*
 * Connects a web page to native Android features: share-platform filtering, GIF saving, app
 * installs, the torch, camera, album and crop, a one-off location fix, login and motion sensors.
 * Most answers go back through a JsCallback as a JSON object that buildResult makes from data and
 * an integer result. The only instance lives in SingletonHolder, and Holder hands out the same
 * object. The static helpers take that bridge as their first argument and only check that it is
 * not null. Several fields carry state between calls: captureImagePath across the camera and crop
 * flows, activity and installReceiver between invokeSystemInstaller and the install receiver, and
 * sensorManager, sensorListener and jsCallback for releaseSensor.
 */
package app.webbridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.location.LocationClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.ipc.api.ApiMarker;
import app.lite.ui.PassportUtils;
import app.location.LocationCallback;
import app.location.LocationHelper;
import app.location.LocationListenerWrapper;
import app.permission.PermissionHelper;
import app.prefs.StorageUtils;
import app.router.ui.RouterActivity;
import app.router.ui.ScanLauncher;
import app.web.timing.JsCallback;
import framework.core.ui.widget.ToastUtils;
import lib.base.permission.SystemPermisHelper;
import app.util5.StringUtils;
import display.compat.ScreenMetrics;
import com.velreren.mixui.util.DisplayUtils;
import storage.files.FileUtils;

/**
 * The constructor is private, so the object built in SingletonHolder is the only bridge there is.
 */
public class WebBridge {
    /**
     * Holds the path that the camera or crop activity was last told to write to. startCamera and
     * cropImage set it each time from createImageFile, and requestCameraPermission sets it only
     * when the permission is already granted.
     */
    public String captureImagePath;
    /** The device id the page is told, and its encrypted form; read once per bridge. */
    public String deviceId;
    public String encryptDeviceId;
    public String shareTitle;
    public String shareIconUrl;
    public UserTracker userTracker;
    public ScanLauncher scanLauncher;
    public JsCallback jsCallback;
    public Activity activity;
    public QYWebviewCorePanel webviewPanel;
    public boolean enabled = true;
    public int imageQuality = 100;
    public File tempFile = null;
    /**
     * Written only on the not-logged-in path of startLoginIfNeeded, where it keeps the page's
     * parameter while the login page is open.
     */
    public String pendingLoginParam = null;
    public String extraParam = null;
    public JsBridgeAdapter bridgeAdapter = null;
    /**
     * At most one receiver is registered through this field. invokeSystemInstaller unregisters the
     * old receiver before it replaces it, and the receiver sets the field to null after it
     * unregisters itself.
     */
    public PackageInstallReceiver installReceiver = null;
    /**
     * releaseSensor needs both this manager and sensorListener to be set before it unregisters
     * anything or answers the page.
     */
    public SensorManager sensorManager = null;
    public SensorListener sensorListener = null;

    /**
     * URL of the GIF waiting for the storage permission to be saved.
     */
    public String pendingTitle;

    /**
     * No other constructor exists, so callers reach the bridge only through SingletonHolder or
     * Holder.
     */
    private WebBridge() {}

    // ---- the names the bridge handlers use for the static helpers above ----

    public static JSONObject buildEventResult(WebBridge bridge, JSONObject data, String msg, int status) {
        // Each public static method in this group passes its arguments unchanged to one helper
        // further down, so paired names such as buildParams and buildPayload give the same result
        // for the same input.
        return buildStatusResult(bridge, data, msg, status);
    }

    public static Bundle buildMpBundle(WebBridge bridge, JSONObject input) {
        return buildMiniProgramBundle(bridge, input);
    }

    public static JSONObject buildParams(WebBridge bridge, String name, Object... args) {
        // The varargs reach buildArgsResult as an array, so this call and buildPayload give the
        // helper input of the same shape.
        return buildArgsResult(bridge, name, args);
    }

    public static JSONObject buildPayload(WebBridge bridge, String name, Object[] args) {
        return buildArgsResult(bridge, name, args);
    }

    public static ArrayList buildShareList(WebBridge bridge, JSONArray platforms) {
        return filterSharePlatforms(bridge, platforms);
    }

    public static ArrayList parseSharePlatforms(WebBridge bridge, JSONArray platforms) {
        return filterSharePlatforms(bridge, platforms);
    }

    public static String downloadGifToLocal(WebBridge bridge, Context context, String url) {
        // Saves into the app's own webview/gifPic files directory. saveGifToFile is the variant
        // that writes to a Pictures folder and registers the file with the media store.
        return downloadGif(bridge, context, url);
    }

    public static String saveTempGif(WebBridge bridge, Context context, String url) {
        return downloadGif(bridge, context, url);
    }

    public static String saveGifToFile(WebBridge bridge, Context context, String url) {
        return saveGifToGallery(bridge, context, url);
    }

    public static String findApkPath(WebBridge bridge, Context context, String packageName) {
        return getQipaiPath(bridge, context, packageName);
    }

    public static String resolveApkPath(WebBridge bridge, Context context, String packageName) {
        return getQipaiPath(bridge, context, packageName);
    }

    public static boolean isAvailable(WebBridge bridge, String path) {
        // A null or empty path gives false without touching the file system.
        return fileExists(bridge, path);
    }

    public static boolean isApkFilePresent(WebBridge bridge, String path) {
        return fileExists(bridge, path);
    }

    public static void installApp(WebBridge bridge, Activity activity, String packageName, JsCallback callback) {
        // The install receiver is registered only when callback is non-null, but the installer
        // thread starts either way.
        invokeSystemInstaller(bridge, activity, packageName, callback);
    }

    public static void startAuthorize(WebBridge bridge, Activity activity, String title, String iconUrl) {
        showPassportDialog(bridge, activity, title, iconUrl);
    }

    /**
     * Switches the torch on or off and answers the page with result 1, or 0 when it cannot.
     */
    public static void setTorch(WebBridge bridge, Context context, JsCallback callback, JSONObject data, boolean on) {
        toggleFlash(bridge, context, callback, data, on);
    }

    /**
     * A new path for a photo, as createImageFile makes it.
     */
    public final String newImagePath(Activity activity) {
        return createImageFile(activity);
    }

    /**
     * Starts the camera once its permission is granted; the photo path is kept in
     * captureImagePath.
     */
    public final void startCamera(Activity activity) {
        // The assignment runs before the camera intent is built, so captureImagePath already names
        // the target file. Unlike requestCameraPermission, this method does not check the camera
        // permission itself.
        startCamera(activity, captureImagePath = createImageFile(activity));
    }

    /**
     * Opens the scanner once the camera permission is granted.
     */
    public final void startCapture(Activity activity) {
        // Delegates to the one-argument openAlbum, which chooses between the router page and the
        // scan launcher by API level.
        openAlbum(activity);
    }

    /**
     * Lets the user pick an image once the storage permission is granted; the page gets result
     * 0 through callback when no picker is available.
     */
    public final void openAlbum(Activity activity, JsCallback callback, String path) {
        // The path argument is passed on as pickImage's actionstr. The chosen image comes back as
        // the activity result with request code 2.
        pickImage(activity, callback, path);
    }

    /**
     * Asks for one location fix once the location permission is granted.
     */
    public final void requestLocation(Activity activity, JsCallback callback) {
        requestLocationOnce(activity, callback);
    }

    /**
     * Hands a taken or picked photo on to be cropped.
     */
    public final void onImageReady(Uri uri) {
        // cropImage returns at once when the bridge has no activity.
        cropImage(uri);
    }

    /**
     * The answer of the back-press event: data and result, as buildResult makes it.
     */
    public final JSONObject sendCallbackBackEvent(JSONObject data, int result) {
        return buildResult(data, result);
    }

    // Keeps only the share platforms that both the share module offers and the page asked for.
    public static ArrayList filterSharePlatforms(WebBridge bridge, JSONArray platforms) {
        // The bridge is only checked for null here and is not used further.
        Objects.requireNonNull(bridge);
        ArrayList<String> list = new ArrayList<>();
        // The share module's reply to a ShareBean with action 108 is cast to a list of platform
        // name strings.
        ShareBean bean = new ShareBean(108);
        ArrayList available = (ArrayList) ModuleManager.getInstance().getShareModule().getDataFromModule(bean);
        // If the module list or the page's array is null or empty, the result is an empty list.
        if (available != null && !available.isEmpty() && platforms != null && platforms.length() > 0) {
            // The output follows the module's order, and a name the page repeats is added once for
            // each repeat. For example, module [a, b] and page [b, a, b] give [a, b, b].
            for (String platform : (ArrayList<String>) available) {
                for (int i = 0; i < platforms.length(); i++) {
                    if (TextUtils.equals(platform, platforms.optString(i))) {
                        list.add(platform);
                    }
                }
            }
        }
        return list;
    }

    public static String downloadGif(WebBridge bridge, Context context, String url) {
        // Returns the absolute path of the saved file, or "" on a non-200 status or on any
        // IOException.
        Objects.requireNonNull(bridge);
        // The directory is created on demand. If mkdirs fails, createNewFile throws and the method
        // returns "".
        File dir = StorageUtils.getFilesSubDir(context.getApplicationContext(), "webview/gifPic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, for example 12345.gif at millisecond
        // 12345. A file left with the same name is deleted first.
        File gifFile = new File(dir, String.valueOf(System.currentTimeMillis()) + ".gif");
        if (gifFile.exists()) {
            gifFile.delete();
        }
        FileOutputStream stream = null;
        try {
            gifFile.createNewFile();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Only the connect timeout of 6000 ms is set. Reading the body uses the connection's
            // default read timeout.
            connection.setConnectTimeout(6000);
            // On any status other than 200, the connection is dropped and the empty file created
            // above is removed before "" is returned.
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                gifFile.delete();
                return "";
            }
            // readBytes loads the whole body into memory before anything is written to disk.
            byte[] data = bridge.readBytes(connection.getInputStream());
            stream = new FileOutputStream(gifFile);
            stream.write(data);
            return gifFile.getAbsolutePath();
        } catch (IOException e) {
            DebugLog.logMessage(e.getMessage());
            return "";
        } finally {
            // Closes the output stream on each path that opened it, including the successful
            // return.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    DebugLog.logMessage(e.getMessage());
                }
            }
        }
    }

    public static Bundle buildMiniProgramBundle(WebBridge bridge, JSONObject input) {
        // shareType defaults to 1. Only type 5 fills the three mini-program keys, so every other
        // type gives an empty Bundle.
        Objects.requireNonNull(bridge);
        Bundle shareBundle = new Bundle();
        if (input.optInt("shareType", 1) == 5) {
            shareBundle.putString("miniPath", input.optString("mp_path"));
            shareBundle.putString("miniUserName", input.optString("username"));
            shareBundle.putString("mini_app_image", input.optString("mp_imageUrl"));
        }
        return shareBundle;
    }

    public static JSONObject buildStatusResult(WebBridge bridge, JSONObject data, String msg, int status) {
        Objects.requireNonNull(bridge);
        // Keys and values are given in matching order: data goes under data, msg under msg and the
        // status integer under result.
        List<String> keys = Arrays.asList(new String[] { "data", "msg", "result" });
        List<Object> values = Arrays.asList(new Object[] { data, msg, status });
        return DeviceUtils.buildJson(keys, values);
    }

    public static void showPassportDialog(WebBridge bridge, Activity activity, String title, String iconUrl) {
        Objects.requireNonNull(bridge);
        // The title, iconUrl and action 4 travel as the extras of a passport request with action
        // 2180, and the activity is passed as its context.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("iconUrl", iconUrl);
        bundle.putInt("action", 4);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtainWithAction(2180);
        bean.extras = bundle;
        bean.context = activity;
        passportModule.sendDataToModule(bean);
    }

    public static JSONObject buildArgsResult(WebBridge bridge, String name, Object[] args) {
        Objects.requireNonNull(bridge);
        // args must not be null. It is copied into a list so that each value lines up with the
        // keys from buildArgKeys. For example, name installapp with [true, pkg] gives {installapp:
        // true, installappscheme: pkg}.
        ArrayList list = new ArrayList<>(args.length);
        Collections.addAll(list, args);
        return DeviceUtils.buildJson(bridge.buildArgKeys(name, args.length), list);
    }

    public static String getQipaiPath(WebBridge bridge, Context context, String packageName) {
        Objects.requireNonNull(bridge);
        // Returns whatever PassportUtils keeps for packageName under the downloadqipaiapppath
        // preference. The install receiver treats a non-null result as a file path.
        return PassportUtils.getStringPreferenceInFile(context.getApplicationContext(), packageName, "", "downloadqipaiapppath");
    }

    public static boolean fileExists(WebBridge bridge, String path) {
        Objects.requireNonNull(bridge);
        // A null or empty path counts as absent, and new File is never built for it.
        return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
    }

    public static void invokeSystemInstaller(WebBridge bridge, Activity theActivity, String packageName, JsCallback callback) {
        Objects.requireNonNull(bridge);
        // Without a callback there is no one to tell about the install, so no receiver is
        // registered.
        if (callback != null) {
            // The activity is kept so that the receiver can later unregister itself through the
            // same application context.
            bridge.activity = theActivity;
            if (bridge.installReceiver != null) {
                try {
                    // Unregistering a receiver that is no longer registered throws
                    // IllegalArgumentException, which is only logged here.
                    theActivity.getApplicationContext().unregisterReceiver(bridge.installReceiver);
                } catch (IllegalArgumentException e) {
                    DebugLog.warnFormatted("QYWebViewCoreBridgerAgentCallbackImp", "e=", e.toString());
                }
            }
            bridge.installReceiver = bridge.new PackageInstallReceiver(packageName, callback);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this data scheme
            // to match them.
            filter.addDataScheme("package");
            // The receiver is registered before the installer thread starts, so it is already
            // listening when the package is added.
            theActivity.getApplicationContext().registerReceiver(bridge.installReceiver, filter);
        }
        // The install work runs off the calling thread, on a thread named
        // invokeSystemInstallerAsync.
        new Thread(new InstallApkRunnable(bridge, theActivity, packageName), "invokeSystemInstallerAsync").start();
    }

    public static boolean isPluginInstalled(WebBridge bridge, String pluginName) {
        Objects.requireNonNull(bridge);
        // Action 100 asks the plugin center about mPluginName. Any reply other than Boolean true,
        // including null, counts as not installed.
        PluginCenterExBean pluginCenterExBean = PluginCenterExBean.obtain(100);
        pluginCenterExBean.mPluginName = pluginName;
        Object dataFromModule = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(pluginCenterExBean);
        return dataFromModule instanceof Boolean && (Boolean) dataFromModule;
    }

    public static String saveGifToGallery(WebBridge bridge, Context context, String url) {
        Objects.requireNonNull(bridge);
        String imgRootPath;
        // From Android Q the file goes into the app's external Pictures directory. On earlier
        // versions it goes into the public Pictures directory plus Pictures/VideoApp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imgRootPath = StorageUtils.getExternalFilesDir(context, Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            imgRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "Pictures/VideoApp";
        }
        // An empty root path skips the download entirely and falls through to the final return of
        // "".
        if (!StringUtils.isEmpty(imgRootPath)) {
            File rootDir = new File(imgRootPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File gifFile = new File(rootDir, String.valueOf(System.currentTimeMillis()) + ".gif");
            if (gifFile.exists()) {
                gifFile.delete();
            }
            FileOutputStream stream = null;
            try {
                gifFile.createNewFile();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(6000);
                if (connection.getResponseCode() != 200) {
                    return "";
                }
                byte[] data = bridge.readBytes(connection.getInputStream());
                stream = new FileOutputStream(gifFile);
                stream.write(data);
                // The stream is closed before insertImage so that the media store reads the
                // complete file. The second close in finally has no further effect on a
                // FileOutputStream.
                stream.close();
                try {
                    // Adds the saved file to the media store under its file name, with no
                    // description. A FileNotFoundException only prints its stack, and the method
                    // still returns the path.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            gifFile.getAbsolutePath(), gifFile.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The scan result is handled by MediaScanListener. The path is returned
                // without waiting for it.
                MediaScannerConnection.scanFile(context, new String[] { gifFile.getAbsolutePath() },
                        null, new MediaScanListener(bridge, context));
                return gifFile.getAbsolutePath();
            } catch (IOException e) {
                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        DebugLog.logMessage(e.getMessage());
                    }
                }
            }
        }
        // Reached only when the root path is empty.
        return "";
    }

    public static void toggleFlash(WebBridge bridge, Context context, JsCallback callback, JSONObject data, boolean on) {
        Objects.requireNonNull(bridge);
        // Torch control needs API 23 (M). Older devices skip this block and get result 0 from the
        // fallback below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // "camera" is the name of the camera system service.
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            try {
                JSONObject result;
                // Only the first camera id is switched. A missing manager or a device with no
                // cameras gets result 0.
                if (cameraManager == null || cameraManager.getCameraIdList().length <= 0) {
                    result = bridge.buildResult(data, 0);
                } else {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
                    result = bridge.buildResult(data, 1);
                }
                callback.sendResult(result, true);
                // The early return keeps the fallback below from sending the page a second answer.
                return;
            } catch (CameraAccessException e) {
                // After a CameraAccessException, the page is answered with 0 by the fallback line.
                e.printStackTrace();
            }
        }
        callback.sendResult(bridge.buildResult(data, 0), true);
    }

    public static void putArgs(WebBridge bridge, JSONObject json, String name, Object[] args) {
        // Works like buildArgsResult but writes the keyed arguments into the given json instead of
        // a new object.
        Objects.requireNonNull(bridge);
        ArrayList list = new ArrayList<>(args.length);
        Collections.addAll(list, args);
        DeviceUtils.fillJson(json, bridge.buildArgKeys(name, args.length), list);
    }

    public static JSONObject bundleToJson(WebBridge bridge, Bundle bundle) {
        Objects.requireNonNull(bridge);
        JSONObject json = new JSONObject();
        // Each value goes through wrapJsonValue. Types it cannot convert come back as null, and
        // org.json's put removes the key for a null value, so those entries are left out. A
        // JSONException drops only that one key.
        for (String key : bundle.keySet()) {
            try {
                json.put(key, wrapJsonValue(bundle.get(key)));
            } catch (JSONException e) {
                /* ignore */
            }
        }

        return json;
    }

    public final String createImageFile(Activity activity) {
        Date now = new Date(System.currentTimeMillis());
        // The pattern gives names like IMG_yyyyMMdd_HHmmss.jpg, so two calls in the same second
        // produce the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String imgFile = dateFormat.format(now) + ".jpg";
        File storageDir = null;
        // When external storage is not mounted, the h5_temp_file_path subfolder goes under the
        // cache directory. Otherwise it goes under the app's external Pictures directory.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            storageDir = new File(activity.getCacheDir(), "h5_temp_file_path");
        } else {
            storageDir = new File(StorageUtils.getExternalFilesDir(activity, Environment.DIRECTORY_PICTURES), "h5_temp_file_path");
        }

        // If the subfolder cannot be created, the cache directory itself is used.
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                storageDir = activity.getCacheDir();
            }
        }

        // Only a path is returned. The file itself is not created here.
        File tempFile = new File(storageDir, imgFile);
        return tempFile.getPath();
    }

    // Registers a listener with the location helper and asks the Baidu location client for a single fix.
    public final void requestLocationOnce(Context context, JsCallback callback) {
        LocationCallback locationCallback = new LocationCallback() {};
        LocationHelper helper;
        // Creates the shared LocationHelper lazily under its class lock, so concurrent first
        // callers share one instance.
        synchronized (LocationHelper.class) {
            if (LocationHelper.instance == null) {
                LocationHelper.instance = new LocationHelper(context);
            }
            helper = LocationHelper.instance;
        }
        LocationListenerWrapper listener = new LocationListenerWrapper(locationCallback);
        ConcurrentHashMap<Integer, LocationHelper.Listener> listeners = helper.listeners;
        if (listeners != null) {
            // Listeners are stored under the wrapper's hashCode, and each call adds a new wrapper.
            listeners.put(listener.hashCode(), listener);
            if (DebugLog.debugEnabled) {
                DebugLog.log("GpsLocByBaiduSDK", "add location listener,hashcode:", listener.hashCode(), " callback:", listener);
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.info("GpsLocByBaiduSDK",
                    "requestMyLoc:" + "LocationHelper_requestLocationForOnce" + " mContext:" + helper.context);
        }
        // With location turned off, the helper's static coordinates are reset to 0.0 and no fix is
        // requested.
        if (!helper.isLocationEnabled()) {
            LocationHelper.latitude = 0.0;
            LocationHelper.longitude = 0.0;
        } else {
            Context helperContext = helper.context;
            boolean hasPermission;
            // Either fine or coarse location permission is enough. A missing helper context counts
            // as having no permission.
            if (helperContext != null && helperContext.getApplicationContext() != null) {
                boolean fine = PermissionHelper.hasPermission(helperContext.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
                boolean coarse = PermissionHelper.hasPermission(helperContext.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
                hasPermission = fine || coarse;
            } else {
                hasPermission = false;
            }
            if (!hasPermission) {
                DebugLog.info("GpsLocByBaiduSDK", "No Location Permission");
            } else {
                if (helper.locationClient == null) {
                    // The location client is created on first use only.
                    helper.initLocationClient();
                }
                LocationClient client = helper.locationClient;
                if (client != null) {
                    // A client that is already started is not restarted.
                    if (!client.isStarted()) {
                        client.start();
                        if (DebugLog.debugEnabled) {
                            DebugLog.debug("GpsLocByBaiduSDK", "start LocationClient");
                        }
                    }
                    // One fix is asked for; the client drops it without a registered listener or
                    // within 1000 ms of the previous request.
                    client.requestLocation();
                    if (DebugLog.debugEnabled) {
                        DebugLog.verbose("GpsLocByBaiduSDK", "requestLocation from LocationHelper_requestLocationForOnce");
                    }
                }
            }
        }
    }

    public final void startCamera(Activity activity, String imgPath) {
        // The Uri for the target path goes into the camera intent. If it is null, the intent
        // carries a null output.
        Uri imgUri = FileUtils.getUriForFile(activity, imgPath);
        if (imgUri != null) {
            File cameraFile = new File(imgUri.getPath());
            // An existing non-empty file at that path is deleted so that the camera writes a fresh
            // photo. An empty file is left in place.
            if (cameraFile.exists() && FileUtils.getFileSize(imgUri.getPath()) != 0L) {
                cameraFile.delete();
            }
        }

        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the extra that tells the camera app where to write the full-size photo.
        // Request code 0 marks the camera result.
        cameraIntent.putExtra("output", imgUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(cameraIntent, 0);
        } catch (ActivityNotFoundException e) {
            // Without a camera app, the exception is reported and no result comes back to the
            // activity.
            PassportUtils.reportException(e);
        }

        // The URI grants are applied after the start call, whether or not the start succeeded.
        FileUtils.grantUriPermissions(activity, cameraIntent, imgUri);
    }

    public final void openAlbum(Activity activity) {
        Intent intent = new Intent();
        // Double-checked lazy creation of the shared SystemPermisHelper instance.
        if (SystemPermisHelper.instance == null) {
            synchronized (SystemPermisHelper.class) {
                if (SystemPermisHelper.instance == null) {
                    SystemPermisHelper.instance = new SystemPermisHelper();
                }
            }
        }
        Objects.requireNonNull(SystemPermisHelper.instance);

        // From API 24, the router activity is started for page id 1 in a new, cleared task. On API
        // 23 and below, a scan starts with request code 6429 through a ScanLauncher that is
        // created once and kept in scanLauncher.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setClass(activity, RouterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PAGE_ID", 1);
            intent.putExtra("START_FOR_RESULT", true);
            activity.startActivity(intent);
        } else {
            if (scanLauncher == null) {
                scanLauncher = new ScanLauncher(activity);
            }
            scanLauncher.startScan(6429);
        }
    }

    /**
     * Reads every element through reflection, so it handles both primitive and object arrays. For
     * example, int[]{1, 2} gives [1, 2]. Input that is not an array throws JSONException.
     */
    public static JSONArray arrayToJson(Object array) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (array.getClass().isArray()) {
            int length = Array.getLength(array);
            for (int i = 0; i < length; i++) {
                jsonArray.put(wrapJsonValue(Array.get(array, i)));
            }
        } else {
            throw new JSONException("Not a primitive array: " + array.getClass());
        }

        return jsonArray;
    }

    /**
     * Turns a value into something org.json accepts. Null becomes JSONObject.NULL, and JSON
     * objects, arrays and NULL pass through. Collections, arrays and maps are converted
     * recursively, and boxed primitives and strings pass through. Other java.* types become their
     * toString text, and everything else gives null, as does a JSONException or ClassCastException
     * during conversion.
     */
    public static Object wrapJsonValue(Object value) {
        if (value == null)
            return JSONObject.NULL;

        if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
            if (value.equals(JSONObject.NULL))
                return value;

            try {
                if (value instanceof Collection)
                    return new JSONArray((Collection) value);
                else if (value.getClass().isArray())
                    return arrayToJson(value);
                else if (value instanceof Map)
                    return new JSONObject((Map) value);
                else if (value instanceof Boolean
                        || value instanceof Byte
                        || value instanceof Character
                        || value instanceof Double
                        || value instanceof Float
                        || value instanceof Integer
                        || value instanceof Long
                        || value instanceof Short
                        || value instanceof String) {
                    return value;
                } else if (value.getClass().getPackage() != null
                        && value.getClass().getPackage().getName().startsWith("java.")) {
                    // For example, a java.math.BigDecimal or a java.util.Date is sent as its
                    // string form.
                    return value.toString();
                } else {
                    // Types from other packages, such as android.os.Bundle, give null.
                    return null;
                }
            } catch (JSONException | ClassCastException cfE) {
                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", cfE);
            }
            return null;
        }

        return value;
    }

    public final void releaseSensor() {
        // Acts only when both the manager and the listener are set. It then unregisters the
        // listener and answers any stored page callback with result 1 and no data. The fields are
        // not cleared, so a second call unregisters and answers again.
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            SensorListener listener = this.sensorListener;
            if (listener != null) {
                sensorManager.unregisterListener(listener);
                JsCallback callback = this.jsCallback;
                if (callback != null) {
                    callback.sendResult(buildResult(null, 1), true);
                }
            }
        }
    }

    // Keys for positional arguments: the name itself, then name + "scheme", then name + index.
    public final List<String> buildArgKeys(String name, int count) {
        // For example, name "a" with count 3 gives [a, ascheme, a2], and a count of 0 gives an
        // empty list.
        ArrayList<String> keys = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            if (index == 0) {
                keys.add(name);
            } else if (index == 1) {
                keys.add(name + "scheme");
            } else {
                keys.add(name + index);
            }
        }
        return keys;
    }

    public final JSONObject buildResult(JSONObject data, int result) {
        // data may be null, as releaseSensor and startLoginIfNeeded pass it. The integer result is
        // boxed into the values list.
        return DeviceUtils.buildJson(Arrays.asList(new String[] { "data", "result" }), Arrays.asList(new Object[] { data, result }));
    }

    public final void cropImage(Uri uri) {
        // Nothing happens without an activity, because both the target path and the start call
        // need it.
        if (activity == null)
            return;

        // Asks the crop activity for a 1:1 crop scaled to 200 by 200 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // A fresh path replaces captureImagePath, so afterwards the field names the cropped output
        // and not the original photo.
        captureImagePath = createImageFile(activity);
        if (captureImagePath == null)
            return;

        Uri photoUri = FileUtils.getUriForFile(activity, captureImagePath);
        // A null Uri shows a toast and stops before the crop starts.
        if (photoUri == null) {
            ToastUtils.showToast(activity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra("output", photoUri);
        // With return-data set to false, the crop writes to the output Uri instead of returning a
        // bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        intent.addFlags(flags);
        try {
            // Request code 3 marks the crop result.
            activity.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
        FileUtils.grantUriPermissions(activity, intent, photoUri);
    }

    public final byte[] readBytes(InputStream input) {
        // Reads in 1024-byte chunks until end of stream. On an IOException the bytes read so far
        // are returned, so a broken download gives a shorter array instead of an error.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns its
            // contents afterwards.
            output.close();
            input.close();
        } catch (IOException e) {
            DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
            try {
                input.close();
            } catch (IOException closeError) {
                DebugLog.logMessage(closeError.getMessage());
            }
        }
        return output.toByteArray();
    }

    // Opens the login page through the router when the user is not logged in yet.
    public void startLoginIfNeeded(Activity activity, WebView view, String pendingParam, JsCallback callback, String routerUrl) {
        JSONObject result;
        // The passport reply to action 100 is read as a Boolean. False opens the login page and
        // gives result 1, and true gives result 0 with no page opened.
        if (!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(100))) {
            this.pendingLoginParam = pendingParam;
            QYIntent qyIntent = new QYIntent(routerUrl);
            qyIntent.withParams("actionid", 1);
            // On a large screen held wider than tall, key_landscape is added to the router intent.
            if (DisplayUtils.isLargeScreen(activity) && ScreenMetrics.getRealScreenWidth(activity) > ScreenMetrics.getRealScreenHeight(activity)) {
                qyIntent.withParams("key_landscape", true);
            }
            // The page URL is read and the router started on the UI thread, because WebView
            // methods such as getUrl must be called there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        qyIntent.withParams("rpage", view.getUrl());
                        qyIntent.withParams("block", "");
                        qyIntent.withParams("rseat", "wbv_dl");
                    }
                    ActivityRouter.getInstance().start(activity.getApplicationContext(), qyIntent);
                }
            });
            result = buildResult(null, 1);
        } else {
            result = buildResult(null, 0);
        }
        // The page is answered straight away, before any login happens, so the answer only says
        // whether the login page was opened.
        callback.sendResult(result, true);
    }

    public final void requestCameraPermission(Activity activity) {
        // Runtime permissions exist from API 23. On older versions the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
            String[] permissions = null;
            // When the permission is missing, request code 103 is used and the camera is not
            // started here.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[] { "android.permission.CAMERA" };
            }
            if (permissions != null) {
                // Request code 103 marks the permission answer. In that case the camera is not
                // started and captureImagePath stays unchanged.
                ActivityCompat.requestPermissions(activity, permissions, 103);
                return;
            }
        }
        startCamera(activity, captureImagePath = createImageFile(activity));
    }

    public final void pickImage(Activity activity, JsCallback jsCallback, String actionstr) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        try {
            activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException ex) {
            // The page is answered, with 0, only when no app handles the intent. A successful
            // start sends nothing here.
            if (jsCallback != null) {
                jsCallback.sendResult(buildResult(null, 0), true);
            }
        }
    }

    public class SensorListener implements SensorEventListener {
        /**
         * lastTime and interval are in milliseconds, since they are compared with
         * System.currentTimeMillis.
         */
        public double lastTime;
        public final double interval;
        public final JsCallback callback;

        /**
         * The arguments are boxed Doubles, so a null for lastTime or interval throws on unboxing.
         */
        SensorListener(Double lastTime, Double interval, JsCallback callback) {
            this.lastTime = lastTime;
            this.interval = interval;
            this.callback = callback;
        }

        // Type 3 is the orientation sensor, type 4 the gyroscope; results are throttled by interval.
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            if (type != 3 && type != 4) {
                return;
            }
            if (callback == null) {
                return;
            }
            JSONObject result;
            // An event with no values answers with data {code: 102} and result 1, and it bypasses
            // the interval check.
            if (event.values.length == 0) {
                JSONObject error = DeviceUtils.buildJson(Collections.singletonList("code"), Collections.singletonList(102));
                result = WebBridge.this.buildResult(error, 1);
            } else {
                double now = (double) System.currentTimeMillis();
                // Events that arrive sooner than interval after the last one sent are dropped. For
                // example, with interval 200 and lastTime 1000, an event at 1150 is dropped, while
                // one at 1200 is sent and lastTime becomes 1200.
                if (!(now - lastTime >= interval)) {
                    return;
                }
                lastTime = now;
                // Orientation readings go under yaw, pitch and roll, and gyroscope readings under
                // x, y and z, taken in the order of event.values.
                List<String> keys = type == 3
                        ? Arrays.asList(new String[] { "yaw", "pitch", "roll" })
                        : Arrays.asList(new String[] { "x", "y", "z" });
                JSONObject values = DeviceUtils.buildJson(keys,
                        Arrays.asList(new Float[] { event.values[0], event.values[1], event.values[2] }));
                result = WebBridge.this.buildResult(values, 1);
            }
            callback.sendResult(result, true);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

    public class PackageInstallReceiver extends BroadcastReceiver {
        public String packageName = null;
        public final JsCallback callback;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a PACKAGE_ADDED broadcast whose package: URI names packageName matches. Other
            // packages are ignored, and the receiver stays registered.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && packageName != null
                    && intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
                JsCallback installCallback = this.callback;
                if (installCallback != null) {
                    WebBridge bridge = WebBridge.this;
                    // The page gets data {installapp: true, installappscheme: packageName} with
                    // result 1, built by buildArgsResult's key scheme.
                    installCallback.sendResult(bridge.buildResult(
                            WebBridge.buildArgsResult(bridge, "installapp", new Serializable[] { Boolean.TRUE, packageName }), 1), true);
                }
                // Once the package is installed, the file stored under its download-path
                // preference is deleted on a thread named deleteFileByPath, if it exists.
                String path = WebBridge.getQipaiPath(WebBridge.this, context, packageName);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        new Thread(new DeleteApkTask(this, file), "deleteFileByPath").start();
                    }
                }
                WebBridge bridge = WebBridge.this;
                // Unregisters through the activity that invokeSystemInstaller stored. The field is
                // cleared only when unregistering succeeds.
                PackageInstallReceiver receiver = bridge.installReceiver;
                if (receiver != null) {
                    Activity activity = bridge.activity;
                    if (activity != null) {
                        try {
                            activity.getApplicationContext().unregisterReceiver(receiver);
                            bridge.installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            DebugLog.warnFormatted("QYWebViewCoreBridgerAgentCallbackImp", "e=", e.toString());
                        }
                    }
                }
            }
        }

        public PackageInstallReceiver(String packageName, JsCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
        }
    }

    public class JsBridgeAdapter implements ApiMarker {
        public JsBridgeAdapter(String name, JsCallback callback) {}
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used. Class initialisation in the JVM runs once and
         * is thread-safe, so every thread sees the same bridge.
         */
        public static final WebBridge instance = new WebBridge();

        /**
         * The same instance.
         */
        public static final WebBridge INSTANCE = instance;
    }

    /**
     * The single instance, under the name the web containers use.
     */
    public static class Holder {
        /**
         * Holder.INSTANCE and both SingletonHolder fields refer to the same object.
         */
        public static final WebBridge INSTANCE = SingletonHolder.instance;
    }
}
