package app.cube;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.prefs.StorageUtils;

/**
 * The cube (HCDN) engine's state as the cube set-up records it: which library loaded and how
 * (load states), cupid's result, the cube version or last status, and the traffic-control
 * parameters the download tasks hand to the engine.
 */
public class DownloadTrafficHelper {
    /** The cube version once the creator is set up, else the last failure status. */
    public static String hcdnVersion;
    /** 1: bundled cube loaded, 2: remote cube loaded, -1/-2: that load failed, 0: none tried. */
    private static volatile int loadState;
    private static volatile int localLoadState;
    private static volatile int qtpLoadState;
    private static volatile boolean cupidInitResult;
    private static volatile String loadedCubePath;
    /** The status handed to cupid before it is created; empty leaves cupid's own. */
    private static volatile String sdkStatus = "";
    private static final Map<String, String> trafficStatus = new LinkedHashMap<>();

    /** True once a cube library loaded, so a later init only checks for an HCDN update. */
    public static boolean isInitialized() {
        return loadState > 0;
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void setLoadState(int state) {
        loadState = state;
    }

    public static void setLocalLoadState(int state) {
        localLoadState = state;
    }

    public static int getLocalLoadState() {
        return localLoadState;
    }

    public static void setQtpLoadState(int state) {
        qtpLoadState = state;
    }

    public static int getQtpLoadState() {
        return qtpLoadState;
    }

    public static void setCupidInitResult(boolean result) {
        cupidInitResult = result;
    }

    public static boolean getCupidInitResult() {
        return cupidInitResult;
    }

    public static void setLoadedCubePath(String path) {
        loadedCubePath = path;
    }

    public static String getLoadedCubePath() {
        return loadedCubePath;
    }

    public static synchronized void setStatus(String status) {
        hcdnVersion = status;
    }

    public static synchronized String getCubeInitVersion() {
        return hcdnVersion;
    }

    public static String getSdkStatus() {
        return sdkStatus;
    }

    /** The internal directory sub, made if missing, ending with a separator. */
    public static String getDirPath(Context context, String sub) {
        return StorageUtils.getFilesSubDir(context, sub).getAbsolutePath() + File.separator;
    }

    /** The cache directory sub, made if missing, ending with a separator. */
    public static String getCacheDirPath(Context context, String sub) {
        File dir = new File(context.getCacheDir(), sub);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void setTrafficStatus(String key, String value) {
        synchronized (trafficStatus) {
            trafficStatus.put(key, value);
        }
    }

    /** The traffic-control parameters as "key=value&..."; def when none is set. */
    public static String getTrafficParam(String def) {
        StringBuilder sb = new StringBuilder();
        synchronized (trafficStatus) {
            for (Map.Entry<String, String> e : trafficStatus.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.length() == 0 ? def : sb.toString();
    }
}
