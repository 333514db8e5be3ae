/*
 * Process-wide bootstrap state: the default biz key, an optional hook that triggers
 * initialization, and a flag the builder sets once a manager has been built. Readiness means a
 * manager is registered under the default key. Lookups run the hook first, so lazy initialization
 * can happen on first use.
 */
package app.pingback3;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;

public class PingbackGlobal {

    public static String defaultBizKey;

    /**
     * Invoked to initialize when not yet initialized.
     */
    public static Callback2 initChecker;
    public static volatile boolean initialized;

    /**
     * Returns true only when a manager exists under the default key after the hook has had a
     * chance to run; otherwise an error is logged on both channels and false is returned.
     */
    public static boolean isReady() {
        runInitChecker();
        if (hasInstance()) {
            return true;
        }
        PingbackUtils.logError("PingbackManager", new PingbackException("PingbackManager has NOT bean INITIALIZED!"));
        PingbackLogger.errorThrowable("PingbackManager", new PingbackException("PingbackManager has NOT bean INITIALIZED!"));
        return false;
    }

    public static void runInitChecker() {
        if (!initialized) {
            boolean shouldInitialize;
            // The flag is read under the same class lock the builder uses when setting it, but the
            // hook itself is called outside the lock.
            synchronized (PingbackGlobal.class) {
                shouldInitialize = !initialized;
            }
            if (shouldInitialize) {
                if (initChecker != null) {
                    PingbackLogger.info("PingbackManager", "Initializing with checker.");
                    initChecker.onFinished();
                }
            }
        }
    }

    public static PingbackDispatcher getDefault() {
        return PingbackManagerFactory.getManager(getDefaultBizKey());
    }


    public static String getDefaultBizKey() {
        // Falls back to "default" while no key has been set.
        return defaultBizKey == null ? "default" : defaultBizKey;
    }

    public static boolean hasInstance() {
        return PingbackManagerFactory.findManager(getDefaultBizKey()) != null;
    }

    public static void setDefaultBizKey(String defaultBizKey) {
        // The key can be set once. A later call with the same value is accepted silently, while a
        // different value is logged and ignored; for example, after "a", setting "b" keeps "a".
        if (PingbackGlobal.defaultBizKey != null && !PingbackGlobal.defaultBizKey.equals(defaultBizKey)) {
            PingbackUtils.logError("PingbackManager", new UnsupportedOperationException("DefaultBizKey already set! " + PingbackGlobal.defaultBizKey));
            return;
        }
        PingbackGlobal.defaultBizKey = defaultBizKey;
    }

}
