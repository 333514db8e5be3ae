package app.prefs;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the app keeps its files: the internal files directory, the app's directories on shared
 * storage, and the public directories (before scoped storage). Also keeps the list of the device's
 * storage volumes, the primary one first, filled by {@link #initialize}.
 */
public final class StorageUtils {
    /** The device's storage volumes, the primary one first; empty until initialize ran. */
    public static final List<StorageVolume> storageVolumes = new CopyOnWriteArrayList<>();
    /** The same list, under the name the download code reads. */
    public static final List<StorageVolume> SOTRAGE_VOLUMES = storageVolumes;

    private StorageUtils() {
    }

    /**
     * Reads the storage volumes (StorageManager.getVolumeList, by reflection); when the platform
     * gives none, the shared storage root stands as the primary volume.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<StorageVolume> found = new CopyOnWriteArrayList<>();
        try {
            StorageManager manager = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
            if (manager != null) {
                Method getVolumeList = manager.getClass().getMethod("getVolumeList");
                Object[] volumes = (Object[]) getVolumeList.invoke(manager);
                if (volumes != null) {
                    for (Object element : volumes) {
                        StorageVolume volume = new StorageVolume(element, app);
                        if (volume.path.length() > 1) {
                            if (volume.primary) {
                                found.add(0, volume);
                            } else {
                                found.add(volume);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // no volume list on this platform: the fallback below applies
        }
        if (found.isEmpty()) {
            found.add(primaryFallback(app));
        }
        storageVolumes.clear();
        storageVolumes.addAll(found);
    }

    private static StorageVolume primaryFallback(Context context) {
        final File root = Environment.getExternalStorageDirectory();
        StorageVolume volume = new StorageVolume(new Object() {
            @SuppressWarnings("unused")
            public String getPath() {
                return root.getAbsolutePath();
            }

            @SuppressWarnings("unused")
            public boolean isPrimary() {
                return true;
            }

            @SuppressWarnings("unused")
            public String getState() {
                return Environment.getExternalStorageState();
            }
        }, context);
        return volume;
    }

    /** The primary shared-storage volume if it is mounted, or null (reads the volumes first if needed). */
    public static StorageVolume findExternalVolume(Context context) {
        if (storageVolumes.isEmpty()) {
            initialize(context);
        }
        for (StorageVolume volume : storageVolumes) {
            if (volume.primary && volume.isMounted(context)) {
                return volume;
            }
        }
        return null;
    }

    /** Whether the app sees shared storage through scoped storage (Android 10 and later, non-legacy). */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /** The app runs in the storage sandbox: the same as scoped storage. */
    public static boolean isSandboxModel() {
        return isScopedStorage();
    }

    /** A sub-directory of the internal files directory, made if missing. */
    public static File getFilesSubDir(Context context, String sub) {
        return mkdirs(new File(context.getFilesDir(), sub));
    }

    public static File getInternalStorageDir(Context context, String sub) {
        return getFilesSubDir(context, sub);
    }

    /** The app's directory of the given type on shared storage; the internal one when none is mounted. */
    public static File getExternalFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? mkdirs(dir) : getFilesSubDir(context, type == null ? "" : type);
    }

    /** The app's own directory for sub on shared storage (what the app may write under scoped storage). */
    public static File getExternalDir(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        return base != null ? mkdirs(new File(base, sub)) : getFilesSubDir(context, sub);
    }

    /**
     * sub on shared storage: under its root before scoped storage, in the app's own directory
     * with it.
     */
    public static File getExternalStorageDir(Context context, String sub) {
        if (isScopedStorage()) {
            return getExternalDir(context, sub);
        }
        return new File(Environment.getExternalStorageDirectory(), sub == null ? "" : sub);
    }

    /** The directory the app stores sub in: on shared storage when mounted, else internal. */
    public static File getStorageDir(Context context, String sub) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null) {
            return getExternalDir(context, sub);
        }
        return getFilesSubDir(context, sub);
    }

    /** The directory of the type: the app's own under scoped storage, the public one before. */
    public static File getDirectory(Context context, String type) {
        return getDirectory(context, type, isScopedStorage());
    }

    /** The app's own directory of the type when appSpecific, else the public one. */
    public static File getDirectory(Context context, String type, boolean appSpecific) {
        if (appSpecific) {
            return getExternalFilesDir(context, type);
        }
        return mkdirs(Environment.getExternalStoragePublicDirectory(type));
    }

    /** Makes the app's storage directory for sub (its root when sub is null). */
    public static File createDirectory(Context context, String sub) {
        return sub == null ? getStorageDir(context, "") : getStorageDir(context, sub);
    }

    /** Reads the volumes if not done yet, then makes the directory. */
    public static File prepareStorage(Context context, String sub) {
        if (storageVolumes.isEmpty()) {
            initialize(context);
        }
        return createDirectory(context, sub);
    }

    private static File mkdirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
