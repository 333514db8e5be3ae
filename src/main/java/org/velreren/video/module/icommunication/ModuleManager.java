/*
 * Process-wide registry and event router for app modules, reached through getInstance. Modules are
 * cached by name in mModules; getModule fills that cache on demand from ModuleCenter and otherwise
 * falls back to a passport singleton, null or an EmptyCommunication. registerEvent records, per
 * integer event id, which module names want it and which ModuleBean subclass to build; notifyEvent
 * later instantiates that class on the main thread and hands it to the module's sendDataToModule.
 * Other methods forward subscriber, lifecycle and posting work to the EventMetro singleton and
 * hold process settings applied by init.
 */
package org.velreren.video.module.icommunication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;

import bus.BusConfig;
import base.event.metro.EventMetro;
import base.event.metro.index.Subscription;
import app.module.stub.EmptyCommunication;
import app.ipc.legacy.LegacyFlags;
import app.ipc.legacy.LegacyLookup;
import passport.module.PassportModule;
import app.ipc.client.HostServiceManager;
import base.core.module.api.download.client.DownloadApi;
import device.util.DeviceUtils;

/**
 * [1].使用ConcurrentHashMap 做线程安全处理。
 */

@Keep
public class ModuleManager {
    public static final String TAG = "ModuleManager";
    /**
     * Module name to communication object, filled by registerModule and by getModule after a
     * successful provider lookup, with initial capacity LegacyFlags.poolSize.
     */
    private ConcurrentHashMap<String, ICommunication> mModules = new ConcurrentHashMap<String, ICommunication>(LegacyFlags.poolSize);
    /**
     * Event id to a map of module name to bean class; each class needs a constructor taking one
     * int, which notifyEvent calls reflectively.
     */
    private ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>> mEventPool = new ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>>();
    private ConcurrentHashMap<String, ICommunication> availableModules = new ConcurrentHashMap<String, ICommunication>();
    private Context mGlobalContext;
    private boolean isUseEventMetroForBiz;
    private String mProcessName;
    private boolean isHostProcess;

    /**
     * Bound to the main looper, so every notifyEvent delivery runs on the main thread whatever
     * thread called notifyEvent.
     */
    private Handler mMainHandler;

    /**
     * The instance is created when this holder class is first initialised, on the first
     * getInstance call, and the JVM runs that initialisation once.
     */
    public static class SingletonHolder {
        public final static ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return SingletonHolder.instance;
    }

    private ModuleManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds moduleName under eventId, creating the inner map on the first registration for that id.
     * A repeated registration of the same name for the same id is ignored, so the bean class from
     * the first call stays; an empty or null name is ignored entirely. Being synchronized with
     * unregisterEvent and notifyEvent keeps the get-then-put of a new inner map from interleaving
     * with them.
     */
    public synchronized void registerEvent(final int eventId, String moduleName, Class<? extends ModuleBean> moduleBeanClazz) {
        if (!TextUtils.isEmpty(moduleName)) {
            Map<String, Class<? extends ModuleBean>> moduleNames = mEventPool.get(eventId);
            if (moduleNames != null) {
                if (!(moduleNames.containsKey(moduleName))) {
                    moduleNames.put(moduleName, moduleBeanClazz);
                    LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:",
                            eventId, ",size:", moduleNames.size());
                }
            } else {
                moduleNames = new ConcurrentHashMap<String, Class<? extends ModuleBean>>();
                moduleNames.put(moduleName, moduleBeanClazz);
                mEventPool.put(eventId, moduleNames);
                LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:",
                        eventId, ",size:", 1);
            }
        }
    }

    /**
     * Appends the index to the shared EventMetro config, creating the list with capacity 50 on
     * first use.
     */
    public void addEventIndex(Subscription subscription) {
        BusConfig config = EventMetro.Holder.INSTANCE.config;
        if (null == config.subscriberIndexes) {
            config.subscriberIndexes = new ArrayList<>(50);
        }
        config.subscriberIndexes.add(subscription);
    }

    /**
     * Removes moduleName's entry for eventId and stops at the first match; the inner map stays in
     * mEventPool even when it becomes empty, so a later registerEvent reuses it.
     */
    public synchronized void unregisterEvent(final int eventId, String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.i(TAG, "ModuleManager->start unregisterEvetn...");
            Map<String, Class<? extends ModuleBean>> moduleNames = mEventPool.get(eventId);
            if (moduleNames != null) {
                Iterator<Map.Entry<String, Class<? extends ModuleBean>>> it = moduleNames.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Class<? extends ModuleBean>> entry = it.next();
                    if (moduleName.equals(entry.getKey())) {
                        it.remove();
                        LogUtils.v(TAG, "ModuleManager->unregister success!");
                        return;
                    }
                }
            }
        }
    }

    public void initEventMetro(String apiTag, String packageName) {
        EventMetro metro = EventMetro.Holder.INSTANCE;
        metro.apiTag = apiTag;
        metro.packageName = packageName;
    }

    /**
     * Checks the dispatcher's registry under the dispatcher lock and registers only when the
     * module is absent, so repeating the call for the same module does not register it twice.
     */
    public void registerSubscriber(ICommunication module) {
        BusConfig dispatcher = EventMetro.Holder.INSTANCE.getDispatcher();
        boolean registered;
        synchronized (dispatcher) {
            registered = dispatcher.registry.containsKey(module);
        }
        if (!registered) {
            dispatcher.register(module);
        }
    }

    public void registerLifecycle(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        EventMetro.Holder.INSTANCE.registerLifecycle(application, callbacks);
    }

    public void registerLifecycle(Application application) {
        EventMetro.Holder.INSTANCE.registerLifecycle(application, null);
    }

    public void sendEvent(Object event) {
        EventMetro.Holder.INSTANCE.post(event);
    }

    /**
     * Delivers with no payload, so each bean's event data is set to null.
     */
    public synchronized void notifyEvent(final int eventType) {
        notifyEvent(eventType, null);
    }


    /**
     * 在主线程把事件发送给所有注册了该事件的模块
     */
    public synchronized void notifyEvent(final int eventType, final Parcelable data) {

        // Each module registered for eventType gets its own bean; modules are resolved now, but
        // the bean is built and sent later on the main thread, so the caller returns before
        // delivery.
        Map<String, Class<? extends ModuleBean>> moduleNames = mEventPool.get(eventType);
        if (null != moduleNames) {
            for (final Map.Entry<String, Class<? extends ModuleBean>> entry : moduleNames.entrySet()) {
                String moduleName = entry.getKey();
                // Passing false makes a missing module resolve to an EmptyCommunication rather
                // than null, apart from the throw and passport cases inside getModule.
                final ICommunication communication = getModule(moduleName, false);
                if (communication != null) {
                    LogUtils.v(TAG, "ModuleManager->notifyEvent success! and moduleName is:", moduleName);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Needs a declared constructor with a single int parameter;
                                // setAccessible lets a non-public one be used. Any exception here,
                                // from reflection or from the module, is printed and dropped, and
                                // the other posted deliveries still run.
                                Constructor constructor = entry.getValue().getDeclaredConstructor(int.class);
                                constructor.setAccessible(true);
                                // For eventType 3 the action becomes 0xc00003. FingerPrintExBean's
                                // constructor keeps such a value as it is, because bits outside
                                // 0x3fffff are already set.
                                int actionId = 0xc00000 | eventType;
                                ModuleBean mb = (ModuleBean) constructor.newInstance(actionId);
                                mb.setEventData(data);
                                communication.sendDataToModule(mb);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * An empty name or null communication is ignored; a second call with the same name replaces
     * the earlier object.
     */
    public void registerModule(String moduleName, ICommunication communication) {
        if (!(TextUtils.isEmpty(moduleName)) && (communication != null)) {
            LogUtils.d(TAG, "ModuleManager->registerModule: ", moduleName);
            mModules.put(moduleName, communication);
        }
    }

    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.v(TAG, "ModuleManager->unregisterModule:", moduleName);
            mModules.remove(moduleName);
        }
    }

    /**
     * 如果获取失败，默认返回 EmptyCommunication
     */
    public <T extends ModuleBean> ICommunication<T> getModule(String moduleName, boolean shouldReturnNull) {
        // Resolution order is the mModules cache, then ModuleCenter's provider for the name, whose
        // instance is cached through registerModule. If neither yields one, LegacyFlags.enabled
        // makes it throw even when shouldReturnNull is true; otherwise the passport name gets
        // PassportModule's singleton without caching, and other names get null or a new, uncached
        // EmptyCommunication.
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.d(TAG, "ModuleManager->getModule: ", moduleName);
            ICommunication target = mModules.get(moduleName);
            if (target == null) {
                LegacyLookup lookup = ModuleCenter.getInstance().getModuleProvider(moduleName);
                if (lookup != null) {
                    target = (ICommunication) lookup.lookupInstance(moduleName);
                }
                if (target != null) {
                    // 需要注册一下，下次直接从缓存获取
                    registerModule(moduleName, target);
                } else {
                    if (LegacyFlags.enabled) {
                        throw new IllegalStateException(moduleName + " module not found !");
                    }
                    if ("passport".equals(moduleName)) {
                        return (ICommunication<T>) (ICommunication) PassportModule.Holder.instance;
                    }
                    target = shouldReturnNull ? null : new EmptyCommunication();
                }
            }
            return target;
        }
        // Reached only for a null or empty name, which gets the same null-or-EmptyCommunication
        // fallback.
        LogUtils.e(TAG, "ModuleManager->getModule fail: ", moduleName);
        return shouldReturnNull ? null : new EmptyCommunication();
    }

    /**
     * This and the following named getters each call getModule with shouldReturnNull false, so a
     * missing module normally yields a fresh EmptyCommunication instead of null.
     */
    public <T extends ModuleBean> ICommunication<T> getAIVoiceModule() {
        return getModule("aivoice", false);
    }

    public <T extends ModuleBean> ICommunication<T> getMessageDispatchModule() {
        return getModule("message_dispatch", false);
    }

    public <T extends ModuleBean> ICommunication<T> getInitLoginModule() {
        return getModule("initlogin", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport", false);
    }

    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("qiyi_client", false);
    }

    public <T extends ModuleBean> ICommunication<T> getMyMainModule() {
        return getModule("mymain", false);
    }

    public <T extends ModuleBean> ICommunication<T> getCollectionModule() {
        return getModule("collection", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayRecordModule() {
        return getModule("playrecord", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayerModule() {
        return getModule("player", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPayModule() {
        return getModule("pay", false);
    }

    public <T extends ModuleBean> ICommunication<T> getFinanceModule() {
        return getModule("finance", false);
    }

    @Deprecated
    public <T extends ModuleBean> ICommunication<T> getQYPageModule() {
        return getModule("qypage", false);
    }


    @Deprecated
    public <T extends ModuleBean> IQYPageApi getQYPageApiModule() {
        // Served by the v2 ModuleManager, not by the name cache in this class.
        return org.velreren.video.module.v2.ModuleManager.getQYPageModel();
    }


    public <T extends ModuleBean> ICommunication<T> getDeliverModule() {
        return getModule("deliver", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDanmakuModule() {
        return getModule("danmaku", false);
    }

    public <T extends ModuleBean> ICommunication<T> getTrafficModule() {
        return getModule("traffic", false);
    }

    public <T extends ModuleBean> ICommunication<T> getTrafficForPluginModule() {
        return getModule("traffic_for_plugin", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDownloadModule() {
        return getModule("download", false);
    }


    @Deprecated
    public <T extends ModuleBean> DownloadApi getDownloadApiModule() {
        // Also delegated to the v2 ModuleManager rather than looked up in mModules.
        return org.velreren.video.module.v2.ModuleManager.getDownloadModule();
    }

    public <T extends ModuleBean> ICommunication<T> getDownloadServiceModule() {
        return getModule("download_service", false);
    }

    public <T extends ModuleBean> ICommunication<T> getShareModule() {
        return getModule("share", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPluginModule() {
        return getModule("plugins", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPaoPaoModule() {
        return getModule("paopao", false);
    }

    public <T extends ModuleBean> ICommunication<T> getFingerPrintModule() {
        return getModule("fingerprint", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDebugCenterModule() {
        return getModule("debug_center", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDlanModule() {
        return getModule("qy_dlan_module", false);
    }

    public void init(
            Application application, String processName, boolean isHostProcess, int maxRetryTime,
            boolean useEventMetro) {
        // Process name, host flag and retry count are applied before setGlobalContext, so
        // HostServiceManager.MAX_RETRY is already set when a connection is requested. The
        // useEventMetro argument only decides whether to connect to the host service;
        // isUseEventMetroForBiz is left unchanged.
        this.setProcessName(processName);
        this.setIsHostProcess(isHostProcess);
        this.setBindServiceRetryTime(maxRetryTime);
        setGlobalContext(application.getApplicationContext(), useEventMetro);

    }

    /**
     * @param useCommunicationService 是否启用飞线
     */
    public void setGlobalContext(Context mGlobalContext, boolean useCommunicationService) {
        // The context is stored whether or not a connection is requested; the callback below only
        // logs success.
        this.mGlobalContext = mGlobalContext;
        if (useCommunicationService) {
            HostServiceManager.HostServiceManagerHolder.INSTANCE.connectIfNeeded(new HostServiceManager.ConnectCallback() {
                @Override
                public void onConnected() {
                    LogUtils.v("BaseCommunication", "setGlobalContext: ", mProcessName, " bind host Process Success！");
                }
            });
        }
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    public void setProcessName(String processName) {
        this.mProcessName = processName;
    }

    public String getProcessName() {
        // Falls back to DeviceUtils when no name was set or the set name was empty, and caches
        // that result in mProcessName for later calls.
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = DeviceUtils.getProcessName();
        }
        return mProcessName;
    }

    public boolean isHostProcess() {
        return isHostProcess;
    }

    public void setIsHostProcess(boolean notUIProcess) {
        // Stores notUIProcess as given; init passes its isHostProcess argument here.
        isHostProcess = notUIProcess;
    }

    public void setBindServiceRetryTime(int maxRetryTime) {
        // Writes a static field, so the count applies to every HostServiceManager use in the
        // process.
        HostServiceManager.MAX_RETRY = maxRetryTime;
    }

    public boolean isUseEventMetroForBiz() {
        return isUseEventMetroForBiz;
    }

    public void setUseEventMetroForBiz(boolean isUseEventMetroForBiz) {
        this.isUseEventMetroForBiz = isUseEventMetroForBiz;
    }
}
