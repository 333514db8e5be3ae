/*
 * Keeps the registry of managers by biz key and resolves lookups against it. findManager runs the
 * global init hook, rejects empty keys, and returns the registered manager or null. getManager
 * wraps it and substitutes a shared no-op manager when nothing is found, so its callers always get
 * a non-null dispatcher. The no-op manager logs an error on each call and returns defaults.
 */
package app.pingback3;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.pingback.Pingback;

import app.sdk.analytics.base.util.PingbackUtils;
import app.context2.ParameterDelegate;
import app.context2.WrappedPingbackContext;
import pingback.core.GlobalParams;
import pingback.core.PingbackSender;
import pingback.core.PingbackSenderProvider;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;

public class PingbackManagerFactory {
    /**
     * Written by the builder and read by both lookups; a concurrent map lets lookups run on any
     * thread without extra locking.
     */
    public static final ConcurrentHashMap<String, PingbackDispatcher> managersByKey;

    static {
        managersByKey = new ConcurrentHashMap<>();
    }

    /**
     * Gets instance with biz key, or an empty manager if none is registered.
     *
     * @param bizKey key identifies a client of PingbackManager
     */
    public static PingbackDispatcher getManager(String bizKey) {
        PingbackDispatcher manager = findManager(bizKey);
        if (manager == null) {
            PingbackLogger.warn("PingbackManager.PingbackManagerFactory", "Getting empty instance, requiring bizKey: ", bizKey, ", Available keys: ", ((AbstractMap<String, PingbackDispatcher>) managersByKey).keySet());
            // A stack trace of the caller is logged only when logging is enabled, to show where
            // the missing key was requested.
            if (PingbackLogger.isEnabled()) {
                PingbackLogger.warnThrowable("PingbackManager.PingbackManagerFactory", new RuntimeException());
            }
            // Double-checked creation on the volatile field yields one shared empty instance.
            if (EmptyPingbackManager.instance == null) {
                synchronized (EmptyPingbackManager.class) {
                    if (EmptyPingbackManager.instance == null) {
                        EmptyPingbackManager.instance = new EmptyPingbackManager();
                    }
                }
            }
            PingbackUtils.logError("PingbackManager.PingbackManagerFactory", new PingbackException("Getting an EMPTY PingbackManager!"));
            manager = EmptyPingbackManager.instance;
        }
        return manager;
    }

    public static PingbackDispatcher findManager(String bizKey) {
        PingbackGlobal.runInitChecker();

        // A null or empty key logs an error and returns null without querying the map.
        if (TextUtils.isEmpty(bizKey)) {
            PingbackUtils.logError("PingbackManager.PingbackManagerFactory", new PingbackException("Null biz key for PingbackManager!!!"));
            return null;
        }

        return managersByKey.get(bizKey);
    }


    public static class EmptyPingbackManager implements PingbackDispatcher {

        /**
         * Singleton.
         */
        public volatile static EmptyPingbackManager instance;

        @Override
        public PingbackSender getLegacyStore() {
            warnEmpty();
            return PingbackSenderProvider.resolve(null);
        }

        @Override
        public void setCallback(Callback3<Pingback> template) {
            warnEmpty();
        }

        @Override
        public ParameterDelegate getConfig() {
            warnEmpty();
            return WrappedPingbackContext.DEFAULT;
        }

        @Override
        public GlobalParams.ParamStore getStatistics() {
            // Callers receive null here, unlike the real manager, which returns its env cache.
            warnEmpty();
            return null;
        }

        @Override
        public void send(Pingback pingback) {
            warnEmpty();
        }

        public final void warnEmpty() {
            PingbackUtils.logError(
                    "PingbackManager.PingbackManagerFactory",
                    new PingbackException("EmptyPingbackManager used."));
            PingbackLogger.errorThrowable(
                    "PingbackManager.PingbackManagerFactory",
                    new PingbackException("EmptyPingbackManager used."));
        }

        @Override
        public void start() {
            warnEmpty();
        }

    }
}
