package app.util.version;

import android.content.Context;

/**
 * The app's own version code, looked up once from the package manager and kept for the process.
 * Only the app's own package is cached: another package's version may change while it runs.
 */
public final class VersionCache {
    public static final Entry cache = new Entry();

    private VersionCache() {
    }

    /** Whether the package is the app's own, whose version the cache may hold. */
    public static boolean isCacheable(Context context, String packageName) {
        return context != null && packageName != null && packageName.equals(context.getPackageName());
    }

    public static final class Entry {
        /** 0 until the version code is known. */
        public volatile int versionCode;
    }
}
