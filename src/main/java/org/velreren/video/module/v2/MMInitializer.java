/*
 * Collects startup options through a Builder and applies them once per process in init, wiring
 * logging, APM, the thread pool, Cable IPC and both module managers in a fixed order.
 * MMInitializer keeps a reference to the Builder rather than a copy, so changes made to the
 * Builder after build() and before init() are still picked up. LegacyFlags.ready is the run-once
 * guard: it is checked first and set only after every step, so a failure midway leaves it false
 * and a later init call repeats the whole sequence.
 */
package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ipc.cable.CableHost;
import ipc.cable.CableOptions;

import org.velreren.video.module.GlobalModuleAutoRegister;
import org.velreren.video.module.GlobalSubscriberAutoRegister;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.utils.ThreadUtils;

import app.ipc.legacy.LegacyFlags;

@Keep
public class MMInitializer {

    @Keep
    public static class Builder {
        private Application mContext;
        private String mProcessName;
        private String mSplashActivity;
        private String mMainActivity;
        private Application.ActivityLifecycleCallbacks mLifecycleCallback;

        /**
         * Defaults are EventMetro on, five retries and capacity 16; everything else is off or null
         * until set.
         */
        private boolean mEnableEventMetro = true;
        private boolean mDebug = false;
        private boolean mAutoRegister = false;
        private LogUtils.ILog mLogger;
        private APMUtils.IMonitor mMonitor;
        private ThreadUtils.IThreadPool mThreadPool;

        private int mRetryTimes = 5;
        private boolean mBindToHost = false;

        private boolean mEnableAsyncRegister = false;

        private int mInitCapacity = 16;
        private boolean mFailFast = false;

        public Builder context(Application context) {
            this.mContext = context;
            return this;
        }

        public Builder processName(String processName) {
            this.mProcessName = processName;
            return this;
        }

        public Builder splashActivity(String splashActivity) {
            this.mSplashActivity = splashActivity;
            return this;
        }

        public Builder postSplashActivity(String mainActivity) {
            this.mMainActivity = mainActivity;
            return this;
        }

        public Builder lifecycleCallback(Application.ActivityLifecycleCallbacks lifecycleCallback) {
            this.mLifecycleCallback = lifecycleCallback;
            return this;
        }

        public Builder enableEventMetro(boolean enableEventMetro) {
            this.mEnableEventMetro = enableEventMetro;
            return this;
        }

        /**
         * 废弃，必定使用 Cable
         */
        @Deprecated
        public Builder enableCable(boolean enableCable) {
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder autoRegister(boolean autoRegister) {
            this.mAutoRegister = autoRegister;
            return this;
        }

        public Builder initLogger(LogUtils.ILog logger) {
            this.mLogger = logger;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            this.mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            this.mThreadPool = threadPool;
            return this;
        }

        public Builder retryTimes(int times) {
            this.mRetryTimes = times;
            return this;
        }

        public Builder bindToHost(boolean bindToHost) {
            this.mBindToHost = bindToHost;
            return this;
        }

        public Builder enableAsyncRegister(boolean enableAsyncRegister) {
            this.mEnableAsyncRegister = enableAsyncRegister;
            return this;
        }

        public Builder initCapacity(int capacity) {
            this.mInitCapacity = capacity;
            return this;
        }

        public Builder failFast(boolean failFast) {
            this.mFailFast = failFast;
            return this;
        }

        /**
         * Passes the Builder itself rather than a snapshot, so several initializers built from one
         * Builder share its values.
         */
        public MMInitializer build() {
            return new MMInitializer(this);
        }


    }

    private Builder mBuilder;

    public MMInitializer(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Cable尚未初始化时, 使用本库的日志配置对其进行初始化.
     */
    private void initCableIfNeed(Application application) {
        // If Cable is already initialized, it keeps its own options, including its logger.
        if (!CableOptions.initialized) {
            CableOptions options = new CableOptions() {

                @Override
                public int getMode() {
                    return 1;
                }

                @Override
                public Logger createLogger() {
                    // Cable's log output goes through LogUtils, so it follows the logger and debug
                    // flag set earlier in init.
                    return new Logger() {
                        @Override
                        public void d(String tag, String message) {
                            LogUtils.d(tag, message);
                        }

                        @Override
                        public void e(String tag, String message) {
                            LogUtils.e(tag, message);
                        }

                        @Override
                        public void w(String tag, String message) {
                            LogUtils.w(tag, message);
                        }
                    };
                }

                @Override
                public boolean isDebug() {
                    // Read on each call, so it reflects later setDebug changes.
                    return LogUtils.isDebug();
                }
            };
            CableHost.init(application, options);
        }
    }

    private void initConfig() {
        // Copies initCapacity and failFast into static LegacyFlags fields before any other init
        // step runs.
        LegacyFlags.poolSize = mBuilder.mInitCapacity;
        LegacyFlags.enabled = mBuilder.mFailFast;
    }

    private boolean isHostProcess(Context context, String processName) {
        // A null or empty processName never matches the package name, so it counts as a non-host
        // process. This check uses the Builder value as given, not the fallback name that
        // ModuleManager.init may resolve.
        return TextUtils.equals(processName, context.getPackageName());
    }

    public void init() {
        // 已经初始化，跳过
        if (LegacyFlags.ready) {
            return;
        }

        // 初始化配置项
        initConfig();

        // 配置相关日志模块
        LogUtils.setDebug(mBuilder.mDebug);
        // setDebug and setLogger run before anything below can log, so every later message uses
        // the chosen logger and flag.
        if (mBuilder.mLogger != null) { LogUtils.setLogger(mBuilder.mLogger); }

        // 配置相关APM监控模块
        if (mBuilder.mMonitor != null) { APMUtils.setMonitor(mBuilder.mMonitor); }

        // 配置线程池
        if (mBuilder.mThreadPool != null) { ThreadUtils.setThreadPool(mBuilder.mThreadPool); }

        // 需要确保在init之前完成cable host配置
        this.initCableIfNeed(mBuilder.mContext);

        // 初始化EventMetro
        final Application context = mBuilder.mContext;
        // The icommunication ModuleManager is a different class from the v2 ModuleManager in this
        // package, hence the fully qualified name.
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .setUseEventMetroForBiz(mBuilder.mEnableEventMetro);

        // 先初始化MMV2一些关键数据
        ModuleManager.init(context, mBuilder.mProcessName);
        // Runs after ModuleManager.init and after Cable has been initialized above, replacing
        // Cable's logger and module hook with this library's defaults.
        ModuleManager.initCable();

        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);


        // 初始化 icommunication 模块管理(重要)
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .registerLifecycle(context, mBuilder.mLifecycleCallback);
        // retryTimes and bindToHost are passed to the icommunication ModuleManager unchanged; this
        // class never checks their range.
        org.velreren.video.module.icommunication.ModuleManager.getInstance().init(
                context,
                mBuilder.mProcessName,
                isHostProcess(context, mBuilder.mProcessName),
                mBuilder.mRetryTimes,
                mBuilder.mBindToHost
        );

        // With autoRegister off, nothing is registered here and enableAsyncRegister has no effect.
        if (mBuilder.mAutoRegister) {
            final String packageName = context.getPackageName();
            if (mBuilder.mEnableAsyncRegister) {
                // Only the synchronous branch sets LegacyFlags.pending and calls
                // GlobalSubscriberAutoRegister here.
                GlobalModuleAutoRegister.registerModulesAsync(context, packageName);
            } else {
                // 标记为同步注册
                LegacyFlags.pending = true;
                // 自动注册路由表及事件订阅对象
                GlobalModuleAutoRegister.registerModules(context, packageName);
                // In the synchronous branch, subscribers are registered after modules, on the same
                // thread, before init returns.
                GlobalSubscriberAutoRegister.registerSubscribers(context, packageName);
            }
        }

        LegacyFlags.ready = true;
    }


}
