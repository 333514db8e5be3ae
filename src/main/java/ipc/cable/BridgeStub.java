/*
 * Runs incoming cross-process calls against local implementation objects. Each IPCInvocation names
 * a class, a method, its parameter types and the arguments. getImplInstance resolves the target
 * object, and the method is then called by reflection. invoke hands the method's return value
 * straight back. invokeAndReturn first swaps the trailing request-code argument for a
 * ResultCallback that reports through the caller's IpcCallback binder. Invalid or failing calls
 * are logged and answered with a null result instead of an exception.
 */
package ipc.cable;

import static ipc.cable.util.CableLog.logError;
import static ipc.cable.util.CableLog.logWarn;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.cable.IPCCallbackResult;
import com.iqiyi.cable.IPCInvocation;
import com.iqiyi.cable.IPCInvokeResult;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ipc.legacy.ResultForwarder;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class BridgeStub extends CableService.CableServiceStub {
    private static final String TAG = "Bridge";

    public static class InstanceHolder {
        public static BridgeStub INSTANCE = new BridgeStub();
    }

    /**
     * Maps a class name to its reflectively created instance. Entries are never removed, so each
     * class is built once and then shared by every later call.
     */
    public static final Map<String, Object> instanceCache = new ConcurrentHashMap<>();

    /**
     * Registered modules are consulted only when CableOptions.logger is set. Otherwise, or when
     * ModuleCenter has nothing for the name, the instance is created or reused by reflection.
     */
    public final Object getImplInstance(String implClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (CableOptions.logger != null) {
            Object instance = ModuleCenter.getInstance().getModule(implClass);
            if (instance != null) {
                return instance;
            }
            // not registered as a module: fall back to reflection
            return getAndCacheImpl(implClass);
        } else {
            return getAndCacheImpl(implClass);
        }
    }

    private Object getAndCacheImpl(final String implClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The check and the put run under one lock, so two threads asking for the same class can't
        // each build an instance.
        synchronized (instanceCache) {
            if (instanceCache.containsKey(implClass)) {
                return instanceCache.get(implClass);
            }

            // This needs an accessible no-arg constructor; a missing class or constructor
            // propagates as the declared exceptions.
            Object instance = Class.forName(implClass).newInstance();
            instanceCache.put(implClass, instance);
            return instance;
        }
    }

    @Override
    public IPCInvokeResult invoke(final IPCInvocation invocation) {
        if (!validateInvocation(invocation)) {
            return null;
        }
        final String methodName = invocation.methodName;
        final String implClass = invocation.implClassName;
        final Object[] implArgs = invocation.arguments;
        final Class<?>[] parameterTypes = invocation.parameterTypes;

        IPCInvokeResult result = null;
        // Any failure leaves result null. That includes an unknown class, no public method
        // matching the name and parameter types, or an exception thrown by the method itself.
        try {
            Object implInstance = getImplInstance(implClass);
            Method implMethod = implInstance.getClass().getMethod(methodName, parameterTypes);
            Object object = implMethod.invoke(implInstance, implArgs);
            result = new IPCInvokeResult();
            result.result = object;
        } catch (Exception e) {
            logError(TAG, "invoke err %s", e);
        }

        return result;
    }

    @Override
    public IPCInvokeResult invokeAndReturn(final IPCInvocation invocation) throws RemoteException {
        final IBinder binder = invocation.binder;
        if (binder == null) {
            logError(TAG, "isNotAsyncInvocation %s", invocation);
            return null;
        }

        // In the same process the binder returns its local object, which is used directly; a
        // remote binder is wrapped in a proxy.
        IInterface localInterface = binder.queryLocalInterface("com.iqiyi.cable.IPCCallback");
        final IpcCallback ipcCallback;
        if (!(localInterface instanceof IpcCallback)) {
            ipcCallback = new IpcCallback.IpcCallbackStub.IpcCallbackProxy(binder);
        } else {
            ipcCallback = (IpcCallback) localInterface;
        }

        // The caller hears of the rejection through its callback as well as through the null
        // return.
        if (!validateInvocation(invocation)) {
            ipcCallback.onCallback(null);
            return null;
        }

        final String implClass = invocation.implClassName;
        final String methodName = invocation.methodName;
        final String simpleCallback = implClass + "." + methodName;
        final Object[] implArgs = invocation.arguments;
        final Class<?>[] parameterTypes = invocation.parameterTypes;

        IPCInvokeResult result = null;
        // the caller puts the callback's request code in the last argument
        final int requestCode = (int) implArgs[implArgs.length - 1];
        try {
            Object implInstance = getImplInstance(implClass);
            Method implMethod = implInstance.getClass().getMethod(methodName, parameterTypes);
            // The replacement callback sends back the request code so the caller can find its
            // pending callback, with "Class.method" as the message. Send failures are logged and
            // dropped.
            implArgs[implArgs.length - 1] = new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    try {
                        ipcCallback.onCallback(new IPCCallbackResult(requestCode, data, simpleCallback));
                    } catch (Exception e) {
                        logError(TAG, "callback err %s", e);
                    }
                }
            };
            // When the method's declared last parameter is not ResultCallback and a module hook is
            // configured, the callback is wrapped in a ResultForwarder built with that hook.
            if (parameterTypes[implArgs.length - 1] != ResultCallback.class && CableOptions.moduleHook != null) {
                implArgs[implArgs.length -1] = new ResultForwarder(CableOptions.moduleHook, (ResultCallback) implArgs[implArgs.length - 1]);
            }
            Object object = implMethod.invoke(implInstance, implArgs);
            result = new IPCInvokeResult();
            result.result = object;
        } catch (Exception e) {
            logError(TAG, "invokeAsync err %s", e);
            ipcCallback.onCallback(null);
        }

        return result;
    }

    /**
     * Rejects a null invocation, a null class name, or a null or empty method name. An empty class
     * name is not rejected here.
     */
    public final boolean validateInvocation(IPCInvocation invocation) {
        if (invocation == null) {
            logWarn(TAG, "invocation null");
            return false;
        }
        if (invocation.implClassName == null) {
            logWarn(TAG, "mImplClass null");
            return false;
        }
        if (TextUtils.isEmpty(invocation.methodName)) {
            logWarn(TAG, "mMethodName null");
            return false;
        }
        return true;
    }
}
