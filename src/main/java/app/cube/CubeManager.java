/*
 * Loads the download engine's native libraries and builds its creator object. InitCallback.run
 * works off the UI thread. It resolves library paths from a supplied map, stored preferences or
 * the app's nativeLibraryDir. It then loads the curl, qtp and cupid libraries, starts the Cupid
 * SDK when curl and cupid both loaded, and loads either a remote cube library or the bundled one
 * through loadLocalCube. It ends in initCubeCreator, which builds an HCDNDownloaderCreator only
 * when initLib is true and none exists yet, and hands it to the DownloadSession callback. The path
 * fields, initLib and isLocalCube are state shared between run, loadLocalCube, initCubeCreator and
 * checkHcdnUpdate.
 */
package app.cube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mcto.cupid.model.CupidInitParam;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.video.module.v2.ModuleManager;

import app.area.AreaHelper;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.download.core.DownloadSession;
import app.lite.ui.PassportUtils;
import app.module.service.params.IParamsProvider;
import app.secure.store.ClientInfo;
import app.secure.store.DeviceChecker;
import app.prefs.StorageUtils;
import app.common.text.util.BundleFactory;
import app.util5.StringUtils;
import cupid.sdk.CupidSdk;
import cupid.sdk.type.ClientKind;
import cupid.sdk.type.ClientType;
import device.info.DeviceUtil;
import display.compat.ScreenMetrics;

public class CubeManager {
    private static final String TAG = "CubeManager";
    /**
     * Holds the app version name from the previous run in the "song_download" preference file, so
     * run can detect an upgrade and ignore library paths saved by the older build.
     */
    private static final String KEY_APP_VERSION_NAME = "download.sp.key.app.version_name";
    /**
     * Written only after initCubeCreator succeeds, together with KEY_LAST_LOADED_CUBE_VERSION, and
     * only when both the loaded path and the version string are non-empty.
     */
    private static final String KEY_LAST_LOADED_CUBE_PATH = "last_loaded_cube_path";
    private static final String KEY_LAST_LOADED_CUBE_VERSION = "last_loaded_cube_version";

    /**
     * Set true when loadLocalCube is entered and false when run picks the remote cube;
     * initCubeCreator uses it to choose load state -1 (local) or -2 (remote) on failure.
     */
    public boolean isLocalCube = false;

    public Context context;
    public HCDNDownloaderCreator hcdnDownloader;

    /**
     * Becomes true only after a cube library loads through System.load; while it is false,
     * initCubeCreator does nothing but report "cube load fail".
     */
    public boolean initLib = false;

    /**
     * Keyed by PATH_LIBCURL, PATH_CUPID, PATH_LIBHCDNCLIENTNET and PATH_LIBHCDNDOWNLOADER;
     * assigned in run and later updated by checkHcdnUpdate, which needs it non-null.
     */
    public Map<String, String> remotePathMap;
    public String hcdnClientPath;
    public String libCubePath;//cube库的路径
    public String localCubePath;//本地包自带库cube的路径
    public String cubeDbPath;
    public String qtpPath;

    public String libCurlPath;//curl库路径
    public String cupidPath;//cupid库路径
    public static CubeManager instance;
    /**
     * Both flags must be true for run to start the Cupid SDK; if either is false, Cupid setup is
     * skipped and no Cupid init result is recorded in this run.
     */
    public boolean curlLoaded = false;
    public boolean cupidLoaded = false;

    /**
     * Runnable that performs the whole loading sequence; the caller sets initialPathMap before
     * running it, and a null or empty map makes run fall back to the stored paths.
     */
    public class InitCallback implements Runnable {
        public Map<String, String> initialPathMap;
        public DownloadCallbackListener callback;

        @Override
        public void run() {
            // When called on the UI thread nothing is loaded and initCubeCreator is never reached,
            // so the callback receives no creator from this run.
            if (DownloadTrafficHelper.isUiThread()) {
                DebugLog.debug(TAG, "initCube already UiThread");
                return;
            }
            remotePathMap = initialPathMap;

            boolean upgrade = false;
            //当app版本号改变时，不能信填sp文件的path
            String currentVersion = QyContext.getVersionName(context);
            // Compared with the current version name; on a mismatch the new name is stored at
            // once, so only the first run after an upgrade sees upgrade as true.
            String previousVersion = PassportUtils.getStringPreferenceInFile(context, KEY_APP_VERSION_NAME, "", "song_download");
            if (!TextUtils.equals(currentVersion, previousVersion)) {
                upgrade = true;
                DebugLog.infoFormatted(TAG, "Current version: ", currentVersion, ", previous version: ", previousVersion);
                PassportUtils.putStringInFile(context, KEY_APP_VERSION_NAME, currentVersion, "song_download", false);
            }
            if (null == remotePathMap || remotePathMap.isEmpty()) {
                // After an upgrade every path is blanked. This forces curl and cupid onto the
                // bundled copies in nativeLibraryDir and leaves the cube path empty, so the
                // bundled libCube.so is loaded.
                if (upgrade) {
                    remotePathMap = BundleFactory.createMap("PATH_LIBCURL", "", "PATH_CUPID", "");
                    remotePathMap.put("PATH_LIBHCDNCLIENTNET", "");
                    remotePathMap.put("PATH_LIBHCDNDOWNLOADER", "");
                    DebugLog.warn(TAG, "getEffectiveLibPath err, ignore local sp when app is upgrading.");
                } else {
                    DebugLog.warn(TAG, "getEffectiveLibPath err");
                    if (null == remotePathMap || remotePathMap.isEmpty()) {
                        // Without an upgrade, the paths last saved under the same keys in
                        // "song_download" are reused; missing entries come back as "".
                        remotePathMap = new HashMap<>();
                        remotePathMap.put("PATH_LIBCURL", PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(), "PATH_LIBCURL", "", "song_download"));
                        remotePathMap.put("PATH_CUPID", PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(), "PATH_CUPID", "", "song_download"));
                        remotePathMap.put("PATH_LIBHCDNCLIENTNET", PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(), "PATH_LIBHCDNCLIENTNET", "", "song_download"));
                        remotePathMap.put("PATH_LIBHCDNDOWNLOADER", PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(), "PATH_LIBHCDNDOWNLOADER", "", "song_download"));
                        DebugLog.warn(TAG, "getRemoteSoPathMap mainProcess err");
                    }
                }
            }
            cupidPath = remotePathMap.get("PATH_CUPID");
            libCurlPath = remotePathMap.get("PATH_LIBCURL");
            boolean isRemotePath = true;
            // Curl and cupid are treated as a pair: if either remote path is empty, both switch to
            // the bundled libraries. For example, a map with only PATH_CUPID set still loads
            // libmctocurl.so and libcupid.so from nativeLibraryDir.
            if (TextUtils.isEmpty(cupidPath) || TextUtils.isEmpty(libCurlPath)) {
                libCurlPath = BundleFactory.appendPath(new StringBuilder(), context.getApplicationInfo().nativeLibraryDir, "/libmctocurl.so");
                cupidPath = BundleFactory.appendPath(new StringBuilder(), context.getApplicationInfo().nativeLibraryDir, "/libcupid.so");
            }
            hcdnClientPath = remotePathMap.get("PATH_LIBHCDNCLIENTNET");
            // Normalised to "" so later code sees an empty path rather than null; checkHcdnUpdate
            // looks for a new hcdn path only while this stays empty.
            if (hcdnClientPath == null) {
                hcdnClientPath = "";
            }

            libCubePath = remotePathMap.get("PATH_LIBHCDNDOWNLOADER");
            // The bundled libCube.so is always kept as the fallback, also for a remote cube path
            // whose file is missing or fails to load.
            localCubePath = BundleFactory.appendPath(new StringBuilder(), context.getApplicationInfo().nativeLibraryDir, "/libCube.so");
            // isRemotePath turns false only when there is no remote cube path and the bundled path
            // could not be built; run then stops before loading any library.
            if (TextUtils.isEmpty(libCubePath)) {
                if (null == localCubePath) {
                    isRemotePath = false;
                    localCubePath = "";
                }
            }
            DebugLog.debugFormatted(TAG, "initRemoteSoPathMap:", String.valueOf(remotePathMap));

            if (!isRemotePath) {
                DebugLog.debug(TAG, "initCube path empty");
                return;
            }

            // A failed curl load is recorded rather than thrown, so the run goes on and can still
            // load a cube library; only Cupid setup depends on this flag.
            try {
                System.load(libCurlPath);
                curlLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                curlLoaded = false;
                e.printStackTrace();
            } catch (SecurityException se) {
                curlLoaded = false;
            }
            // qtp is always loaded from nativeLibraryDir. On success its load state becomes 2,
            // raised to 3 if a remote cube loads later; a failure is only logged, and the path is
            // still passed to the cube as qtp_path.
            qtpPath = BundleFactory.appendPath(new StringBuilder(), context.getApplicationInfo().nativeLibraryDir, "/libqtpclient.so");
            try {
                System.load(qtpPath);
                DownloadTrafficHelper.setQtpLoadState(2);
                DebugLog.infoObject(TAG, "qtp加载成功");
            } catch (UnsatisfiedLinkError e) {
                DebugLog.infoArgs(TAG, "qtp加载失败 = " + DownloadTrafficHelper.getQtpLoadState(), e.getMessage());
            }
            try {
                System.load(cupidPath);
                cupidLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                cupidLoaded = false;
            } catch (SecurityException se) {
                cupidLoaded = false;
            }
            DebugLog.infoArgs(TAG, "libCurlPath:", libCurlPath, " status:", curlLoaded);
            DebugLog.infoArgs(TAG, "libCupidPath:", cupidPath, " status:", cupidLoaded);
            try {
                if (curlLoaded && cupidLoaded) {
                    CupidSdk.appContext = context;
                    int client = ClientType.CLIENT_TYPE_GPHONE.value();
                    String cupidUserId = QyContext.getDeviceId(context);
                    String uaaUserId = QyContext.getQiyiId(context);
                    String packageName = device.util.DeviceUtils.getPackageName(context);
                    // Client kind depends on the package name: CLIENT_PPS when it equals
                    // DeviceChecker.expectedPackage, otherwise CLIENT_A71. Client type is GPHONE
                    // unless ClientInfo.isPad() selects GPAD.
                    int clientKind = DeviceChecker.expectedPackage.equals(packageName) ? ClientKind.CLIENT_PPS.value() : ClientKind.CLIENT_A71.value();
                    String appVersion = QyContext.getVersionName(context);
                    int clientType = client;
                    if (ClientInfo.isPad()) {
                        clientType = ClientType.CLIENT_TYPE_GPAD.value();
                    }
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    int dpi = ScreenMetrics.getDensityDpi(context);
                    String osVersion = Build.VERSION.RELEASE;

                    String dbPath = "";
                    // The database directory sits beside the files directory: a files dir of
                    // /data/data/pkg/files gives /data/data/pkg/databases/. It is created if
                    // missing, and a SecurityException there is printed without stopping the run.
                    File dataPath = context.getFilesDir();
                    if (dataPath != null) {
                        dbPath = dataPath.getParent() + "/databases/";
                    }
                    if (!TextUtils.isEmpty(dbPath)) {
                        DebugLog.infoArgs(TAG, "cupiddb:", dbPath);
                        File dbFile = new File(dbPath);
                        if (!dbFile.exists()) {
                            try {
                                StorageUtils.prepareStorage(context, null);
                                dbFile.mkdirs();
                            } catch (SecurityException se) {
                                se.printStackTrace();
                            }
                        }
                    }
                    String mobileKey = QyContext.getAppChannelKey();
                    String userAgent = StringUtils.buildUserAgent(DeviceUtil.getDeviceModel());
                    String tvDomainSuffix = "";

                    DebugLog.infoArgs(TAG, "client:", clientKind, "\nclientType:", clientType, "\ncupidUserId:", cupidUserId, "\nuaaUserId:", uaaUserId, "\ndbPath:", dbPath, "\nappVersion:", appVersion, "\nscreenWidth:", screenWidth, "\nscreenHeight:", screenHeight, "\ndpi:", dpi, "\nosVersion:", osVersion, "\nmobileKey:", mobileKey, "\nuserAgent:", userAgent, "\ntvDomainSuffix:", tvDomainSuffix);

                    CupidInitParam initParams = new CupidInitParam(clientKind, clientType, cupidUserId, uaaUserId, dbPath,
                            appVersion, screenWidth, screenHeight, dpi, osVersion, mobileKey, userAgent, tvDomainSuffix, null);
                    // The SDK status is set before createCupid, and the init result is recorded as
                    // true only when createCupid returns without a link or security error.
                    CupidSdk.setSdkStatus(DownloadTrafficHelper.getSdkStatus());
                    CupidSdk.createCupid(initParams);
                    DownloadTrafficHelper.setCupidInitResult(true);
                }
            } catch (UnsatisfiedLinkError e) {
                DownloadTrafficHelper.setCupidInitResult(false);
                e.printStackTrace();
            } catch (SecurityException e) {
                DownloadTrafficHelper.setCupidInitResult(false);
                e.printStackTrace();
            }
            DebugLog.infoArgs(TAG, "cupid initialize:", DownloadTrafficHelper.getCupidInitResult());

            cubeDbPath = DownloadTrafficHelper.getDirPath(context, "cubeDB");
            boolean isRemotePathValid = false;
            // The remote cube is chosen only when the cube and curl paths are both non-empty and
            // both files exist on disk; otherwise the bundled libCube.so is loaded.
            if (!TextUtils.isEmpty(libCubePath) && !TextUtils.isEmpty(libCurlPath)) {
                isRemotePathValid = true;
            }
            DebugLog.infoArgs(TAG, "isRemotePathValid:", isRemotePathValid);
            boolean isRemoteFileValid = false;
            if (isRemotePathValid) {
                DebugLog.infoObject(TAG, "远程库路径存在，check远程库本地文件是否存在");
                DebugLog.infoArgs(TAG, "libCubePath:", libCubePath);
                DebugLog.infoArgs(TAG, "libCurlPath:", libCurlPath);
                File cubeFile = new File(libCubePath);
                File curlFile = new File(libCurlPath);
                if (cubeFile.exists() && curlFile.exists()) {
                    isRemoteFileValid = true;
                    DebugLog.infoObject(TAG, "远程库本地文件存在");
                } else {
                    isRemoteFileValid = false;
                    DebugLog.infoObject(TAG, "远程库本地文件不存在");
                }
            } else {
                DebugLog.infoObject(TAG, "cube或curl远程路径为空");
            }
            DebugLog.infoArgs(TAG, "isRemoteFileValid:", isRemoteFileValid);
            if (!TextUtils.isEmpty(null)) {
                String customCubePath = BundleFactory.buildPath(new StringBuilder(), context.getApplicationInfo().nativeLibraryDir, "/", null);
                loadLocalCube(customCubePath);
            } else if (isRemoteFileValid) {
                isLocalCube = false;
                try {
                    // On success the qtp load state becomes 3 and the load state 2, and the remote
                    // path is recorded as the loaded cube path that initCubeCreator later saves.
                    System.load(libCubePath);
                    DownloadTrafficHelper.setQtpLoadState(3);
                    initLib = true;
                    DownloadTrafficHelper.setLoadState(2);
                    DownloadTrafficHelper.setLoadedCubePath(libCubePath);
                    DebugLog.infoObject(TAG, "远程库加载成功");
                } catch (UnsatisfiedLinkError e) {
                    DebugLog.infoArgs(TAG, "远程库加载失败 = " + DownloadTrafficHelper.getQtpLoadState(), e.getMessage());
                    initLib = false;
                    DownloadTrafficHelper.setLoadState(-2);
                    // After a failed remote load, the "dl_load_cube" preference decides the
                    // fallback. A value of 0 (the default) or 2 loads the bundled library. Any
                    // other value leaves initLib false, so initCubeCreator only reports "cube load
                    // fail".
                    int loadCubeOption = PassportUtils.getIntPreference(context, "dl_load_cube", 0);
                    if (loadCubeOption == 0 || loadCubeOption == 2) {
                        DebugLog.infoObject(TAG, "远程库加载失败，切换成本地cube库");
                        loadLocalCube(localCubePath);
                    }
                }
            } else {
                loadLocalCube(localCubePath);
            }
            DebugLog.infoArgs(TAG, "hcdn path:", hcdnClientPath);
            DebugLog.infoArgs(TAG, "curl path:", libCurlPath);
            DebugLog.infoArgs(TAG, "cube path:", libCubePath);
            DebugLog.infoArgs(TAG, "mInitLib:", initLib);
            // Reached on every path after the early returns, even when no cube library loaded,
            // because initCubeCreator checks initLib itself.
            initCubeCreator(CubeManager.this, callback);
        }

        public InitCallback(DownloadCallbackListener callback) {
            this.callback = callback;
        }
    }
    
    /**
     * Overwrites libCubePath with the given path before the empty check, so an empty path clears
     * it and leaves initLib unchanged. isLocalCube is set before loading, so a later failure in
     * initCubeCreator reports state -1. The load state becomes 1 on success and -1 on failure.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public final void loadLocalCube(String path) {
        DebugLog.infoArgs(TAG, "loadLocalCube path:", path);
        libCubePath = path;
        if (TextUtils.isEmpty(path)) return;
        DebugLog.infoObject(TAG, "加载包自带的精简cube库");
        isLocalCube = true;
        try {
            System.load(libCubePath);
            DownloadTrafficHelper.setLocalLoadState(3);
            initLib = true;
            DownloadTrafficHelper.setLoadState(1);
            DebugLog.infoObject(TAG, "本地库加载成功");
        } catch (UnsatisfiedLinkError e) {
            DebugLog.infoArgs(TAG, "本地库加载失败:" + DownloadTrafficHelper.getLocalLoadState(), e.getMessage());
            initLib = false;
            DownloadTrafficHelper.setLoadState(-1);
        }
    }

    /**
     * Runs only when no creator exists and a cube library is loaded, so repeated calls after a
     * success do nothing. A failure resets hcdnDownloader to null, which lets a later call try
     * again.
     */
    public static void initCubeCreator(CubeManager cubeManager, DownloadCallbackListener callback) {
        if (null == cubeManager.hcdnDownloader && cubeManager.initLib) {
            cubeManager.hcdnDownloader = new HCDNDownloaderCreator();
            try {
                int clientVer = 2;
                int majorVer = 22;
                int minorVer = 222;
                String platform = ClientInfo.getPlatform(cubeManager.context);
                String networkName = DeviceUtils.getNetworkTypeName(cubeManager.context);
                String area_code = AreaHelper.getAreaCode();
                String cacheDir = DownloadTrafficHelper.getCacheDirPath(cubeManager.context, "puma/cube_cache");
                String cube_ad_db = DownloadTrafficHelper.getDirPath(cubeManager.context, "cube_ad_db_dir");
                String cupid_path = cubeManager.cupidPath;
                // Global cube parameters go through the static setCubeParam before the creator's
                // own initCubeCreator call, and so do the feedback paths from setFeedbackPaths.
                HCDNDownloaderCreator.setCubeParam("platform", platform);
                HCDNDownloaderCreator.setCubeParam("International", String.valueOf(ClientInfo.isInternational()));
                HCDNDownloaderCreator.setCubeParam("ad_dir", cacheDir);
                HCDNDownloaderCreator.setCubeParam("cube_ad_db_dir", cube_ad_db);
                HCDNDownloaderCreator.setCubeParam("cupid_path", cupid_path);
                HCDNDownloaderCreator.setCubeParam("qtp_path", cubeManager.qtpPath);
                HCDNDownloaderCreator.setCubeParam("rs", "1");
                HCDNDownloaderCreator.setCubeParam("net_status", DeviceUtils.getNetworkTypeCode(cubeManager.context));
                HCDNDownloaderCreator.setCubeParam("locale", area_code);
                String qyid = QyContext.getQiyiId(cubeManager.context);
                // cube_uuid falls back to ten zeros when the id is empty, while the qyid parameter
                // below receives the raw value even when it is empty.
                if (TextUtils.isEmpty(qyid)) {
                    qyid = "0000000000";
                }
                HCDNDownloaderCreator.setCubeParam("cube_uuid", qyid);
                HCDNDownloaderCreator.setCubeParam("qyid", QyContext.getQiyiId(cubeManager.context));
                HCDNDownloaderCreator.setCubeParam("conntype", networkName);
                DebugLog.infoArgs(TAG, "platform:", platform);
                DebugLog.infoArgs(TAG, "rs:", "1");
                DebugLog.infoArgs(TAG, "ad_dir:", cacheDir);
                DebugLog.infoArgs(TAG, "cube_ad_db_dir:", cube_ad_db);
                DebugLog.infoArgs(TAG, "cupid_path:", cupid_path);
                DebugLog.infoArgs(TAG, "networkType:", networkName);
                DebugLog.infoArgs(TAG, "locale:", area_code);
                cubeManager.setFeedbackPaths(cubeManager.hcdnDownloader);
                String apkVersionStr = ClientInfo.getClientVersion(cubeManager.context);
                // A client version of the form "a_b_c" overrides the defaults 2, 22 and 222 part
                // by part, so "12_5_3" gives 12, 5 and 3. With fewer than three parts all defaults
                // stay, and each part is passed to DeviceUtils.toInt with its default.
                String[] apkVersionArr = apkVersionStr.split("_");
                if (apkVersionArr.length >= 3) {
                    clientVer = DeviceUtils.toInt(apkVersionArr[0], clientVer);
                    majorVer = DeviceUtils.toInt(apkVersionArr[1], majorVer);
                    minorVer = DeviceUtils.toInt(apkVersionArr[2], minorVer);
                }
                // The creator receives the hcdn client path, the cubeDB directory resolved in run
                // and the curl path loaded earlier.
                boolean res = cubeManager.hcdnDownloader.initCubeCreator(
                        clientVer,
                        majorVer,
                        minorVer,
                        null,
                        null,
                        null,
                        cubeManager.hcdnClientPath,
                        cubeManager.cubeDbPath,
                        cubeManager.libCurlPath);

                DebugLog.infoArgs(TAG, "InitCubeCreator:", res);
                if (null != cubeManager.hcdnDownloader) {
                    String errorS = cubeManager.hcdnDownloader.getParam("cube_errorinfo");
                    if (!TextUtils.isEmpty(errorS) && errorS.equals("HCDN&Curl Error")) {
                        synchronized (DownloadTrafficHelper.class) {
                        }
                        DebugLog.infoObject(TAG, "curl&hcdn both load failed");
                    }
                }
                // The library version is stored as the status even when init failed; on failure it
                // is then replaced by "initCubeCreator fail".
                String cubeVersion = HCDNDownloaderCreator.GetVersion();
                DownloadTrafficHelper.setStatus(cubeVersion);
                DebugLog.infoArgs(TAG, "cube version:", DownloadTrafficHelper.getCubeInitVersion());
                // On failure the load state shows which library was in use (-2 remote, -1 local),
                // and the creator is dropped.
                if (!res) {
                    DownloadTrafficHelper.setStatus("initCubeCreator fail");
                    if (!cubeManager.isLocalCube) {
                        DownloadTrafficHelper.setLoadState(-2);
                    } else {
                        DownloadTrafficHelper.setLoadState(-1);
                    }
                    cubeManager.hcdnDownloader = null;
                } else {
                    String type = "unknown";
                    // appdev_type is "gphone" for GPHONE clients, otherwise "gpad" when isPad() is
                    // true, otherwise "unknown".
                    if (ClientInfo.clientType == ClientInfo.ClientType.GPHONE) {
                        type = "gphone";
                    } else if (ClientInfo.isPad()) {
                        type = "gpad";
                    }
                    DebugLog.infoArgs(TAG, "getAppDevType(): type = ", type);
                    HCDNDownloaderCreator.setCubeParam("appdev_type", type);
                    // A non-null callback must be a DownloadSession, because the cast fails for
                    // any other listener type; the new creator is stored in its core.
                    if (null != callback) {
                        ((DownloadSession) callback).core.hcdnCreator = cubeManager.hcdnDownloader;
                    }
                    //cube初始化成功，保存到SP文件
                    String cubePath = DownloadTrafficHelper.getLoadedCubePath();
                    // Saved only when both the loaded path and the version are non-empty; in this
                    // class, getLoadedCubePath is set only by a successful remote load.
                    if (!TextUtils.isEmpty(cubePath) && !TextUtils.isEmpty(cubeVersion)) {
                        PassportUtils.putStringInFile(cubeManager.context, KEY_LAST_LOADED_CUBE_PATH, cubePath, "song_download", false);
                        PassportUtils.putStringInFile(cubeManager.context, KEY_LAST_LOADED_CUBE_VERSION, cubeVersion, "song_download", false);
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // A link error from the native creator is handled like a false result: the creator
                // is dropped and the load state is chosen by isLocalCube.
                cubeManager.hcdnDownloader = null;
                DownloadTrafficHelper.setStatus("cube init creator fail unsatisfiedlinkerror");
                DebugLog.infoArgs(TAG, "cube initialize failed:", e.getMessage());
                if (!cubeManager.isLocalCube) {
                    DownloadTrafficHelper.setLoadState(-2);
                } else {
                    DownloadTrafficHelper.setLoadState(-1);
                }
            }
        } else {
            DownloadTrafficHelper.setStatus("cube load fail");
            DebugLog.infoObject(TAG, "mHCDNDownloader is null or mInitLib is false");
        }
    }

    /**
     * Passes the p2p directory and the feedback file to the cube as HCDN_Basepath and
     * cube_feedback_dir. The file name is appended without a separator, so a base of
     * "/x/iqiyi_p2p/" gives "/x/iqiyi_p2p/cube_feedback.txt". An empty base sets neither
     * parameter.
     */
    public final void setFeedbackPaths(HCDNDownloaderCreator downloader) {
        if (downloader == null) return;
        String hcdnBasePath = DownloadTrafficHelper.getDirPath(context, "iqiyi_p2p");
        if (!TextUtils.isEmpty(hcdnBasePath)) {
            String pathName = "cube_feedback.txt";
            String cubeFeedbackPath = hcdnBasePath + pathName;
            HCDNDownloaderCreator.setCubeParam("HCDN_Basepath", hcdnBasePath);
            HCDNDownloaderCreator.setCubeParam("cube_feedback_dir", cubeFeedbackPath);
            DebugLog.infoArgs(TAG, "cube feedbackPath:", cubeFeedbackPath);
            DebugLog.infoArgs(TAG, "cube hcdnBasePath:", hcdnBasePath);
        } else {
            DebugLog.infoObject(TAG, "hcdnBasePath is null");
        }
    }

    /**
     * Looks for a remote hcdn client library only when a creator exists and no hcdn path was set
     * at init. A path it finds is applied to the live creator through setParam("hcdn_path") and
     * recorded in hcdnClientPath and remotePathMap, after which further calls do nothing.
     */
    public static void checkHcdnUpdate(CubeManager cubeManager) {
        if (cubeManager.hcdnDownloader == null) {
            DebugLog.debug(TAG, "updateLibHcdnClientPath: mHcdnDownloader is null, do nothing.");
        } else if (!TextUtils.isEmpty(cubeManager.hcdnClientPath)) {
            DebugLog.debug(TAG, "updateLibHcdnClientPath: libHcdnClientPath is loaded, do nothing.");
        } else {
            String currentHcdnClientPath = cubeManager.hcdnClientPath;
            DebugLog.debug(TAG, "checking hcdn update");
            ArrayList<String> list = new ArrayList<>();
            list.add("PATH_LIBHCDNCLIENTNET");
            Map<String, String> remoteSoPath = null;
            try {
                // Any Throwable from the player module lookup is swallowed, leaving the map null
                // and the path unchanged.
                remoteSoPath = ModuleManager.getModule("player", IParamsProvider.class).buildParams(list);
            } catch (Throwable ignored) {
            }

            String newHcdnClientPath = remoteSoPath == null ? null : remoteSoPath.get("PATH_LIBHCDNCLIENTNET");
            if (!TextUtils.isEmpty(newHcdnClientPath) && !TextUtils.equals(currentHcdnClientPath, newHcdnClientPath)) {
                DebugLog.debugFormatted(TAG, "current libHcdnClientPath: ", currentHcdnClientPath);

                DebugLog.debugFormatted(TAG, "SetParam: hcdn_path=", newHcdnClientPath);
                cubeManager.hcdnDownloader.setParam("hcdn_path", newHcdnClientPath);
                cubeManager.hcdnClientPath = newHcdnClientPath;
                // When the creator came from run, remotePathMap was assigned before the creator
                // existed, so it is non-null here.
                cubeManager.remotePathMap.put("PATH_LIBHCDNCLIENTNET", newHcdnClientPath);
            }
        }
    }
}
