/*
 * Builds and registers one PingbackManagerImpl per biz key. The first build in the process also
 * performs global setup: on the main process of an Application it registers activity lifecycle
 * callbacks and a connectivity receiver, then it loads metadata and sets static flags for schema,
 * cloud control, logging and QoS. Each build fills in a default configuration if none was given,
 * stores the new manager in the factory map under its key and marks PingbackGlobal as initialized.
 * The returned manager is not started; callers start it separately.
 */
package app.pingback3;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.sdk.analytics.base.util.PingbackUtils;
import app.context2.BasePingbackContext;
import app.context2.DefaultPingbackContext;
import app.context2.PingbackContext;
import app.context2.WrappedPingbackContext;
import app.pingback.exception.PingbackException;
import app.pingback.manager.PingbackLifecycleCallbacks;
import app.pingback.manager.PingbackProperties;
import app.pingback.log.DefaultLogger;
import app.pingback.log.PingbackLogger;
import app.pingback.net.ProcessUtils;
import app.pingback.qos.QosMonitor;
import schema.SchemaStore;

/**
 * Builds the pingback manager.
 */
public final class PingbackManagerBuilder {
    /**
     * Shared by all builders. The first build() in the process reads true and clears it, so global
     * setup is attempted at most once, even if that build later throws.
     */
    public static volatile boolean isFirstInit = true;
    /**
     * Kept static so the connectivity receiver is registered at most once per process.
     */
    public static volatile NetworkChangeReceiver networkReceiver;

    public PingbackDispatcher pingbackManager;
    public Context context;
    public String bizKey;
    public BasePingbackContext pingbackConfig;
    public PingbackContext parameterDelegate;
    /**
     * Copied into QosMonitor's enabled flag during the first build.
     */
    public boolean autoStart = true;
    /**
     * Copied into CloudControl.enabled during the first build, which in turn decides whether the
     * manager schedules its switch-config task.
     */
    public boolean debugMode = true;

    public PingbackManagerBuilder(
            Context context,
            String bizKey,
            BasePingbackContext pingbackConfig) {
        // Only the application context is stored, so the builder does not hold an Activity.
        this.context = context.getApplicationContext();
        this.bizKey = bizKey;
        this.pingbackConfig = pingbackConfig;
        this.parameterDelegate = null;
    }

    public synchronized PingbackDispatcher build() {
        boolean isFirstInitFinal;

            // Read-and-clear under the class lock, so that of concurrent builders exactly one sees
            // the first-init flag set.
            synchronized (PingbackManagerBuilder.class) {
                isFirstInitFinal = isFirstInit;
                isFirstInit = false;
            }

            // Ensure each BizKey use only ONE instance.
            if (!TextUtils.isEmpty(bizKey) && PingbackManagerFactory.managersByKey.containsKey(bizKey)) {
                throw new AlreadyInitializedException();
            }

            if (context == null) {
                throw new MissingParameterException("Context");
            }

            if (isFirstInitFinal) {
                if (context instanceof Application) {
                    if (ProcessUtils.isMainProcess(context)) {
                        ((Application) context).registerActivityLifecycleCallbacks(new PingbackLifecycleCallbacks());
                        // Registration failures are logged and swallowed, so a receiver problem
                        // does not stop initialization.
                        try {
                            if (networkReceiver == null) {
                                networkReceiver = new NetworkChangeReceiver();
                                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                                context.registerReceiver(networkReceiver, filter);
                            }
                        } catch (SecurityException | IllegalArgumentException e) {
                            PingbackLogger.errorThrowable("EXCEPTION", e);
                            PingbackLogger.error("EXCEPTION", "mContext = " + context + "sNetworkChangeReceiver = " + networkReceiver);
                        }
                    }
                }

                PingbackUtils.context = context != null ? context.getApplicationContext() : null;

                PingbackProperties.loadMetaData(context);
                SchemaStore.isDebug = true;
                SchemaStore.isTest = false;

                CloudControl.enabled = debugMode;
                CloudControl.defaultAllow = true;
                if (PingbackLogger.logger != null) {
                    DefaultLogger defaultLogger = (DefaultLogger) PingbackLogger.logger;
                    DefaultLogger.enabled = false;
                }
                PingbackLogger.enabled = false;
                QosMonitor.getInstance().enabled = autoStart;

                PingbackUtils.logger = null;
            }

            // Without an explicit config, the delegate (or the default context when none was set)
            // is wrapped and used.
            if (pingbackConfig == null) {
                if (parameterDelegate == null) {
                    parameterDelegate = DefaultPingbackContext.DEFAULT;
                }
                pingbackConfig = new WrappedPingbackContext(parameterDelegate);
            }

            // An empty bizKey leaves pingbackManager null, which produces
            // MissingParameterException("BizKey") right after.
            if (TextUtils.isEmpty(bizKey)) {
                pingbackManager = null;
            } else {
                PingbackManagerImpl manager = new PingbackManagerImpl(context, bizKey, pingbackConfig);
                // The new manager is put in the map before PingbackGlobal.initialized is set, so
                // once the flag reads true the manager is already findable.
                manager.env.sender = null;
                PingbackManagerFactory.managersByKey.put(bizKey, manager);
                pingbackManager = manager;
            }
            if (pingbackManager == null) {
                throw new MissingParameterException("BizKey");
            }

            if (parameterDelegate instanceof PingbackContext) {
                if (!TextUtils.isEmpty(null)) {
                    parameterDelegate.source = null;
                }
                if (!TextUtils.isEmpty(null)) {
                    parameterDelegate.identity = null;
                }
            }

            // Uses the PingbackGlobal class lock, matching the read in runInitChecker.
            synchronized (PingbackGlobal.class) {
                if (!PingbackGlobal.initialized) {
                    PingbackLogger.info("PingbackManager", "Initialized");
                    PingbackGlobal.initialized = true;
                }
            }
            return pingbackManager;
        }


    public static class AlreadyInitializedException extends PingbackException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    public static class MissingParameterException extends PingbackException {
        public MissingParameterException(String parameterName) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", parameterName));
        }
    }
}
