package app.upload.env;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.upload.model.ModuleSpecInfo;

/**
 * The uploader's environment, filled in once by MuseUploadManager.initUploader: the application,
 * the device and user identity sent with every upload request, the log directory, and one module
 * (secret and ids) per registered upload key.
 */
public final class EnvironmentInfo {
    public static Context appContext;
    public static String ptid;
    public static String agentType;
    public static String p1;
    public static String deviceId;
    public static String fingerprint;
    public static String channelKey;
    public static String authCookie;
    public static String logStoreDir;
    public static String deviceModel;
    public static long startTime;

    /** Upload key -> its module (secret, device id, user id). */
    public static final Map<String, ModuleSpecInfo> modules = new ConcurrentHashMap<>();

    /** Paths being uploaded right now; a second task for the same path is refused. */
    public static final Set<String> businessSet = Collections.synchronizedSet(new HashSet<String>());

    private EnvironmentInfo() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Set<String> getBusinessSet() {
        return businessSet;
    }

    /** The secret registered for the upload key, or "" when the key has no module. */
    public static String getModuleSpec(String uploadKey) {
        ModuleSpecInfo spec = modules.get(uploadKey);
        return spec == null || spec.appSecret == null ? "" : spec.appSecret;
    }
}
