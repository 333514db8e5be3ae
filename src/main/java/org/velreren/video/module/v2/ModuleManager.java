/*
 * Static entry point of the module layer. Callers look up modules by name, and each lookup first
 * checks modules registered in this process through ModuleCenter. If none is found, it falls back
 * to a dynamic proxy that forwards calls over Cable to the process ModuleCenter reports for that
 * name. Proxies are cached in CableHost.objectCache by name and process string. init records the
 * context and process name and registers a broadcast receiver so processes can sync registrations.
 * Events go to the local message_dispatch module and, for global events, to each remote process
 * that registered it.
 */
package org.velreren.video.module.v2;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ipc.cable.CableHost;
import ipc.cable.CableOptions;
import ipc.cable.RemoteInvocationHandler;
import ipc.cable.util.CableLog;

import app.util.AppUtils;
import app.event.bus.EventBus;
import app.ipc.legacy.LegacyBase;
import app.ipc.legacy.LegacyMarker;
import base.component.module.service.api.download.IDownloadModule;
import base.component.module.service.api.download.IDownloadServiceModule;
import app.module.service.message.IMessageEventListener;
import device.util.DeviceUtils;
import app.util.text.StringHelper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

@Keep
public class ModuleManager {
    public static final String TAG = "MMV2_ModuleManager";
    private static Context sContext;
    /** 当前进程名称 */
    private static String sCurrentProcessName;

    /**
     * 日志模块
     */
    @Deprecated
    public static LegacyMarker sLogger = new LegacyBase();

    private static <T> T getRemoteModuleByCable(
            @NonNull String name, @NonNull Class<T> moduleClass, String remoteProcess) {
        // With a null or empty process name, no Cable proxy is built and the result comes from
        // DeviceUtils.getProxy instead.
        if (TextUtils.isEmpty(remoteProcess)) {
            LogUtils.e(TAG, "invalid process name is empty ! Class=", moduleClass.getSimpleName());
            return DeviceUtils.getProxy(moduleClass);
        }

        LogUtils.d(TAG, "getModule#Cable Class=", moduleClass.getSimpleName());
        final Context context = CableHost.getContext();
        final String currentProcessName = AppUtils.getProcessName(context);
        String targetProcess = remoteProcess;
        if (TextUtils.isEmpty(remoteProcess)) {
            targetProcess = context.getPackageName();
        } else if(remoteProcess.startsWith(":")){
            targetProcess = context.getPackageName() + remoteProcess;
        }
        // Targeting the current process only logs a warning and a proxy is still created;
        // targetProcess is used for nothing else.
        if (targetProcess.equals(currentProcessName)) {
            // 目标进程即当前进程
            CableLog.logWarn("Cable", "getModule isCurrentProcess");
        }

        // The cache key uses the raw remoteProcess, not the expanded targetProcess, so ":remote"
        // and the full name get separate proxies.
        final String key = StringHelper.concat(name, remoteProcess);
        Map<String, Object> proxies = CableHost.objectCache;
        if (proxies.containsKey(key)) {
            Object proxy = proxies.get(key);
            // A key that is present with a null value is treated as a miss and overwritten below.
            if (proxy != null) {
                return (T) proxy;
            }
        }

        // Proxy.newProxyInstance accepts only interfaces, which is why getModule rejects other
        // classes. The handler receives the raw remoteProcess, not the expanded name.
        Object proxy = Proxy.newProxyInstance(
                moduleClass.getClassLoader(),
                new Class[] { moduleClass },
                new RemoteInvocationHandler(remoteProcess, name)
        );
        proxies.put(key, proxy);

        return (T) proxy;
    }

    /**
     * 初始化Cable默认配置.
     */
    public static void initCable() {
        // Replaces whatever logger and module hook Cable had with anonymous instances that add no
        // overrides.
        CableOptions.logger = new CableOptions.ModuleProvider() {
        };
        CableOptions.moduleHook = new CableOptions.ModuleCallback() {
        };
    }


    private ModuleManager() {
        // 仅提供静态调用
    }

    public static Context getContext() {
        return sContext;
    }

    /** 获取当前进程名称 */
    public static String getCurrentProcessName() {
        return sCurrentProcessName;
    }

    @Deprecated
    public static IDownloadModule getDownloadModule() {
        return getModule("download", IDownloadModule.class);
    }

    @Deprecated
    public static IDownloadServiceModule getDownloadServiceModule() {
        return getModule("download_service", IDownloadServiceModule.class);
    }

    @Nullable
    public static <T> T getLocalModule(@NonNull String name) {
        final Object module = ModuleCenter.getInstance().getModule(name);
        if (module != null) {
            // The cast is unchecked, so a module of another type fails with ClassCastException
            // only where the caller assigns the result.
            return (T) module;
        }
        return null;
    }

    /**
     * 获取Module
     *
     * @param name    组件名称
     * @param typeKey Module对象的Class
     * @return Module接口对象
     */
    public static <T> T getModule(@NonNull String name, @NonNull Class<T> typeKey) {
        // The check runs before any lookup, so an invalid type fails even when a local module
        // exists under that name. The failure is reported to APM and then thrown.
        if (typeKey == null || !typeKey.isInterface()) {
            APMUtils.reportBizException(new IllegalArgumentException("Invalid module interface class"), "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        // 获取当前进程注册的模块
        final Object module = ModuleCenter.getInstance().getModule(name);
        // A locally registered module is returned as-is, with no check that it implements typeKey.
        if (module != null) {
            return (T) module;
        }

        // 尝试获取其他进程注册的模块(远程调用: 通过Cable)
        final String remoteProcess = ModuleCenter.getInstance().findRemoteProcess(name);
        return getRemoteModuleByCable(name, typeKey, remoteProcess);
    }

    @Deprecated
    public static INavigationApi getNavigationModule() {
        return getModule("navigation", INavigationApi.class);
    }

    @Deprecated
    public static IQYPageApi getQYPageModel() {
        return getModule("qypage", IQYPageApi.class);
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @param processName 进程名称
     */
    public static void init(final Context context, String processName) {
        init(context, processName, true);
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @param processName 进程名称
     */
    public static void init(final Context context, String processName, boolean isMainProcess) {
        sContext = context;

        // An empty name falls back to DeviceUtils.getProcessName. If that is empty too, the error
        // is logged and reported, but init continues and stores the empty value.
        if (TextUtils.isEmpty(processName)) {
            processName = DeviceUtils.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "init, current process name is empty !");
            APMUtils.reportBizException(new IllegalArgumentException("Invalid process name"), "init failed");
        }

        sCurrentProcessName = processName;

        // 同步当前进程(注册/消息订阅) --> 采用 BroadcastReceiver 方式(在"主进程"和"子进程"之间同步数据)
        DispatcherReceiver.initAction(context.getPackageName());
        // The receiver is registered before notifyToSync, so this process is already listening on
        // the three actions when the sync is announced.
        registerReceiver(context);
        DispatcherReceiver.notifyToSync();
    }

    public static void postEvent(BaseEventBusMessageEvent event) {
        // Without a local message_dispatch module, the event is silently dropped.
        final IMessageEventListener l = getLocalModule("message_dispatch");
        if (l != null) {
            l.onMessageEvent(event);
        }
    }

    public static void postGlobalEvent(BaseEventBusMessageEvent event) {
        postEvent(event);
        // Local delivery happens first, and a null process list means the event stays local.
        final List<String> clients = ModuleCenter.getInstance().findAllRemoteProcesses("message_dispatch");
        if (clients == null) {
            return;
        }
        for (String client : clients) {
            // Remote processes are called one after another, in list order, through cached Cable
            // proxies.
            final IMessageEventListener l = getRemoteModuleByCable("message_dispatch", IMessageEventListener.class, client);
            l.onMessageEvent(event);
        }
    }

    /**
     * 注册EventBus
     *
     * @param object 使用结束时需要取消注册,否则会有内存泄漏
     */
    @Deprecated
    public static void registerEvent(Object object) {
        // Does the same as registerEventSubscriber; both register with the shared EventBus
        // instance.
        EventBus.getInstance().register(object);
    }

    /**
     * 注册EventBus
     *
     * @param subscriber 使用结束时需要取消注册,否则会有内存泄漏
     */
    public static void registerEventSubscriber(Object subscriber) {
        EventBus.getInstance().register(subscriber);
    }

    /**
     * 注册Module
     *
     * @param name  组件名称
     * @param module module对象
     */
    public static void registerModule(@NonNull String name, @NonNull ICommunication<? extends ModuleBean> module) {
        // Registration goes into this process's ModuleCenter, which is where getModule and
        // getLocalModule look first.
        ModuleCenter.getInstance().registerModule(name, module);
    }

    private static void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DispatcherReceiver.ACTION_MM_REGISTER);
            filter.addAction(DispatcherReceiver.ACTION_MM_REGISTER_BATCH);
            filter.addAction(DispatcherReceiver.ACTION_MM_SYNC);
            // A new DispatcherReceiver is registered on every call, so calling init twice
            // registers two receivers.
            context.registerReceiver(new DispatcherReceiver(), filter);
        } catch (Exception e) {
            LogUtils.e(TAG, "init, registerReceiver failed, error=", e);
            // 调试模式下直接抛出，便于发现问题
            if (LogUtils.isDebug()) {
                // In debug mode the failure is rethrown and aborts init. Otherwise init continues
                // without the receiver, and this process cannot receive the three broadcast
                // actions.
                throw e;
            }
        }
    }

    @Deprecated
    public static void unregisterEvent(Object object) {
        EventBus.getInstance().unregister(object);
    }

    public static void unregisterEventSubscriber(Object subscriber) {
        EventBus.getInstance().unregister(subscriber);
    }

    public static void unregisterModule(@NonNull String name) {
        ModuleCenter.getInstance().unregisterModule(name);
    }

}
