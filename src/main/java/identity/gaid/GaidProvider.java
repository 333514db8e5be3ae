/*
 * Resolves the advertising id through a chain of sources: an in-memory cache, two persistent
 * stores, then a live lookup that is skipped when the Play services package is absent. getGaid is
 * the entry point. On the main thread it never blocks; it starts fetchGaid on an executor and
 * returns an empty string until a later call finds the cached value. fetchGaid tries reflection on
 * the advertising-id client first and falls back to RouterUtils, and any reflection failure turns
 * reflection off for the rest of the process. A non-empty id found live is written to both stores
 * and kept in cachedGaid.
 */
package identity.gaid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import app.cache2.ExecutorProvider;
import app.core.device.idsource.storage.IdStorage;
import app.router.core.RouterUtils;

import java.lang.reflect.Method;

public class GaidProvider {
    /**
     * Process-wide cache read by every method here; empty or null means the id is not yet known.
     */
    public static String cachedGaid;
    /**
     * Cleared after the first reflection failure, so later fetches go straight to the RouterUtils
     * path.
     */
    public static boolean reflectionEnabled = true;

    public GaidProvider() {
    }

    public static String getGaid(final Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        } else {
            // The primary store is checked first; the backup is read only when the primary has no
            // value.
            String stored = IdStorage.primary.getString(context, "iqid_v2", "google_gaid", "");
            if (TextUtils.isEmpty(stored)) {
                stored = IdStorage.backup.getString(context, "iqid_v2", "google_gaid", "");
            }

            if (!TextUtils.isEmpty(stored)) {
                cachedGaid = stored;
                return stored;
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                // Do not block the main thread; the fetched id is cached for later calls.
                ExecutorProvider.getExecutor().submit(new Runnable() {
                    public void run() {
                        GaidProvider.fetchGaid(context);
                    }
                });
                return "";
            } else {
                // Off the main thread the caller waits for the live lookup, which may still return
                // an empty string.
                return fetchGaid(context);
            }
        }
    }

    public static String loadStoredGaid(Context context) {
        String result = "";

        try {
            // Queries RouterUtils for the ad info; any exception, including one from a null info
            // object, yields an empty string.
            result = RouterUtils.getGoogleAdInfo(context).gaid;
            if (!TextUtils.isEmpty(result)) {
                cachedGaid = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result == null ? "" : result;
    }

    /**
     * Synchronized so concurrent callers run one lookup at a time; a caller that waited re-checks
     * the cache and gets the id the earlier caller found.
     */
    public synchronized static String fetchGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        } else {
            PackageManager pm = context.getPackageManager();

            boolean hasGms;
            try {
                // getPackageInfo throws when the package is missing, and the catch turns that into
                // hasGms false.
                hasGms = pm.getPackageInfo("com.google.android.gms", 0) != null;
            } catch (Exception e) {
                e.printStackTrace();
                hasGms = false;
            }

            if (!hasGms) {
                return "";
            } else {
                String gaid;
                if (reflectionEnabled) {
                    gaid = getGaidByReflection(context);
                } else {
                    gaid = loadStoredGaid(context);
                }

                // Empty results are not persisted, so the next call tries the live lookup again.
                if (!TextUtils.isEmpty(gaid)) {
                    IdStorage.primary.putString(context, "iqid_v2", "google_gaid", gaid);
                    IdStorage.backup.putString(context, "iqid_v2", "google_gaid", gaid);
                }

                return gaid;
            }
        }
    }

    public static String getGaidByReflection(Context context) {
        String result = "";

        try {
            // Looked up by name, so the client class need not be present at build time; its
            // absence lands in the ClassNotFoundException branch.
            Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method method = clientClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            method.setAccessible(true);
            Object idInfo = method.invoke(null, context);
            if (idInfo != null) {
                Method getIdMethod = idInfo.getClass().getDeclaredMethod("getId");
                getIdMethod.setAccessible(true);
                result = (String) getIdMethod.invoke(idInfo);
            }

            if (!TextUtils.isEmpty(result)) {
                cachedGaid = result;
            }

            // getId may return null, but this method never returns null.
            if (result != null) {
                return result;
            } else {
                return "";
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            reflectionEnabled = false;
        } catch (Throwable e) {
            e.printStackTrace();
            reflectionEnabled = false;
        }

        // After a failure this call still tries for an id through the RouterUtils path.
        return loadStoredGaid(context);
    }
}
