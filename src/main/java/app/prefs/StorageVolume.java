package app.prefs;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;

/**
 * One storage volume of the device (a File on its root): the internal data volume, the primary
 * shared storage or a removable card. Built from the platform's volume objects read by
 * reflection (getPath, isPrimary, isRemovable, isEmulated, getState).
 */
public class StorageVolume extends File {
    /** Internal app storage. */
    public static final int TYPE_INTERNAL = 0;
    /** Shared storage built into the device. */
    public static final int TYPE_PRIMARY = 1;
    /** Removable (expansion) storage. */
    public static final int TYPE_REMOVABLE = 2;

    public final String path;
    public boolean primary;
    public boolean readOnly;
    public boolean emulated;
    public int storageType;
    private final String state;

    /**
     * A volume from one element of StorageManager.getVolumeList(); fields the element lacks keep
     * their defaults.
     */
    public StorageVolume(Object platformVolume, Context context) {
        super(stringOf(platformVolume, "getPath", ""));
        this.path = getAbsolutePath();
        this.primary = boolOf(platformVolume, "isPrimary");
        this.emulated = boolOf(platformVolume, "isEmulated");
        boolean removable = boolOf(platformVolume, "isRemovable");
        this.storageType = removable ? TYPE_REMOVABLE : TYPE_PRIMARY;
        this.state = stringOf(platformVolume, "getState", null);
        this.readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** The app's internal data volume. */
    public StorageVolume(Context context) {
        super(context.getFilesDir().getParentFile() != null
                ? context.getFilesDir().getParentFile().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath());
        this.path = getAbsolutePath();
        this.storageType = TYPE_INTERNAL;
        this.state = Environment.MEDIA_MOUNTED;
    }

    /** Whether the volume is mounted (readable); the internal volume always is. */
    public boolean isMounted(Context context) {
        if (storageType == TYPE_INTERNAL) {
            return true;
        }
        if (state != null) {
            return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
        return exists() && canRead();
    }

    /** Total size in bytes (0 when it can't be read). */
    public long getCapacity() {
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** Free bytes, the blocks reserved for the system included. */
    public long getAvailableSize() {
        try {
            StatFs stat = new StatFs(path);
            return stat.getFreeBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** Free bytes an app may use. */
    public long getUsableSize() {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static String stringOf(Object target, String method, String fallback) {
        Object value = call(target, method);
        return value instanceof String ? (String) value : value instanceof File ? ((File) value).getAbsolutePath() : fallback;
    }

    private static boolean boolOf(Object target, String method) {
        Object value = call(target, method);
        return value instanceof Boolean && (Boolean) value;
    }

    private static Object call(Object target, String method) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(method);
            return m.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
