/*
 * Keeps one session per process in static fields: id, sequence, creation time (citime) and sid
 * update time. ensureSession must run before those fields are read, and it does nothing once
 * sessionMarker is set. In the main process it creates the session and notifies PingbackManager.
 * In other processes it copies the session from PingbackManager.getGlobalVariables and registers a
 * SessionObserver, which copies later changes in through restoreSession.
 */
package pingback.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.pingback.net.ProcessUtils;

public class SessionManager {

    private static final String TAG = "PingbackManager.SessionManager";

    /**
     * Non-null once the session is set up. It is written last in each locked block, and because it
     * is volatile, threads that see it also see the session fields written before it.
     */
    public static volatile Object sessionMarker;

    /**
     * Session id: "" until it is generated or restored, and null if a restored bundle lacks "de".
     */
    public static String sessionId = "";
    public static int sessionSeq = 0;
    /**
     * -1 until a session is created or restored.
     */
    public static long citime = -1L;
    public static long sidUpdateTime = -1L;
    public static long sessionStartTime = 0L;
    public static long sessionLastActiveTime = 0L;

    public static void ensureSession() {
        if (sessionMarker != null) { // Fast check
            return;
        }

        Context ctx = PingbackManager.context;
        // Without a context it returns and leaves the marker null, so a later call tries again.
        if (ctx == null) {
            return;
        }

        if (ProcessUtils.isMainProcess(ctx)) {
            boolean initialized = false;
            if (sessionMarker == null) {
                synchronized (SessionManager.class) {
                    if (sessionMarker == null) {
                        // An id that is already set, such as one restored earlier, is kept; only
                        // the times and sequence reset.
                        if (TextUtils.isEmpty(sessionId)) {
                            // Math.random() is in [0, 1), so r1 is a whole number from
                            // 100000000000 up to 999999999998, which is always eight base-36
                            // digits (36^7 ≈ 7.8e10, 36^8 ≈ 2.8e12).
                            long r1 = (long) (Math.random() * 8.99999999999E11 + 1E11);
                            long t1 = System.currentTimeMillis();
                            String r1Base36 = Long.toString(r1, 36);
                            // The id is base36(r1 + now) followed by base36(r1), so its last eight
                            // characters are r1 alone.
                            String fullBase36 = Long.toString(r1 + t1, 36) + r1Base36;
                            sessionId = fullBase36.toLowerCase();
                        }
                        // citime and sidUpdateTime get the same timestamp, and the sequence
                        // restarts at 0.
                        sidUpdateTime = citime = System.currentTimeMillis();
                        sessionSeq = 0;
                        sessionMarker = new Object();
                        initialized = true;
                    }
                }
            }
            // Only the call that created the session notifies, and it does so after releasing the
            // lock.
            if (initialized) {
                PingbackManager.notifySessionUpdate(ctx);
            }
            PingbackLogger.info(TAG, "Generated new session data, " +
                    "de: ", sessionId, ", citime: ", citime, ", session seq: ", sessionSeq);
        } else {
            // Non-main processes register one observer for the global-variable URI; this block
            // locks on DeviceInfo.class, not SessionManager.class.
            if (sessionObserver == null) {
                if (!ProcessUtils.isMainProcess(ctx)) {
                    synchronized (DeviceInfo.class) {
                        if (sessionObserver == null) {
                        // Change callbacks arrive on the main thread through this handler.
                        sessionObserver = new SessionObserver(new Handler(Looper.getMainLooper()),
                                ctx);
                        try {
                            ContentResolver contentResolver = ctx.getContentResolver();
                            // The URI is set up before it is passed to registerContentObserver.
                            GlobalVariableProvider.initGlobalVariableUri(ctx);
                            contentResolver.registerContentObserver(
                                    GlobalVariableProvider.globalVariableUri, false, sessionObserver);
                        } catch (SecurityException e) {
                            PingbackManager.logError(TAG, e);
                            PingbackLogger.errorThrowable(TAG, e);
                        }
                        }
                    }
                }
            }

            // The marker is set even when getGlobalVariables returns null, and the initial values
            // stay until the observer copies a session in.
            if (sessionMarker == null) {
                synchronized (SessionManager.class) {
                    if (sessionMarker == null) {
                        restoreSession(PingbackManager.getGlobalVariables(ctx));
                        sessionMarker = new Object();
                    }
                }
            }
        }
    }

    /**
     * Overwrites the four session fields from a bundle. A null bundle changes nothing, and missing
     * keys read as Bundle's defaults: null for "de" and 0 for the numbers.
     */
    public static void restoreSession(Bundle sessionData) {
        if (sessionData == null) {
            return;
        }

        sessionId = sessionData.getString("de");
        citime = sessionData.getLong("citime");
        sessionSeq = sessionData.getInt("session_seq");
        sidUpdateTime = sessionData.getLong("sid_update_time");
    }

    public static ContentObserver sessionObserver;

}
