/*
 * Forwards calls made on a dynamic proxy to the same-named class and method in another process
 * over a binder. Each handler is bound to one process name and one target class name. Binders are
 * fetched through that process's CableProvider as a CableCursor and cached per process until they
 * die. When the last argument is a ResultCallback, the callback stays local in PENDING_CALLBACKS
 * under its hash code and only that number is sent; the reply comes back through CableCallback
 * into dispatchCallback. Failed remote calls are logged and return defaultValueOf the method's
 * return type, and an async call also answers its callback with a default.
 */
package ipc.cable;

import static ipc.cable.util.CableLog.logDebug;
import static ipc.cable.util.CableLog.logError;
import static ipc.cable.util.CableLog.logWarn;

import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.iqiyi.cable.CableProvider;
import com.iqiyi.cable.IPCInvocation;
import com.iqiyi.cable.IPCInvokeResult;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ipc.legacy.CallbackBridge;
import app.util.AppUtils;
import ipc.cable.util.MainHandlerHolder;
import org.velreren.video.module.icommunication.Callback;

public class RemoteInvocationHandler implements InvocationHandler {
    private static final String TAG = "Handler";

    /**
     * Maps a process name to a bridge binder, guarded by its own monitor. An entry is dropped when
     * its binder dies or is found dead.
     */
    public static final Map<String, IBinder> BINDER_CACHE = new HashMap<>();
    /**
     * Maps a callback hash code to the callbacks waiting on it, in registration order. Distinct
     * callbacks with equal hash codes share one list.
     */
    public static final SparseArray<List<ResultCallback>> PENDING_CALLBACKS = new SparseArray<>();

    public final String processName;
    public final String className;

    public RemoteInvocationHandler(String processName, String className) {
        this.processName = processName;
        this.className = className;
    }

    /**
     * Takes the oldest callback waiting on resultCode and removes the key once its list is empty,
     * so each reply answers one callback. A reply with no waiting callback is only logged.
     */
    public static void dispatchCallback(int resultCode, Object data, String message) {
        ResultCallback callback = null;

        synchronized (PENDING_CALLBACKS) {
            List<ResultCallback> callbacks = PENDING_CALLBACKS.get(resultCode);
            if (callbacks != null && !callbacks.isEmpty()) {
                callback = callbacks.remove(0);
                if (callbacks.isEmpty()) {
                    PENDING_CALLBACKS.remove(resultCode);
                }
            }
        }

        if (callback != null) {
            // Null data is replaced by a default for the callback's declared type. For a class
            // whose first interface is ResultCallback<String>, rawType becomes String and the
            // callback gets "". ResultCallback<List<String>> gives the raw List, hence null. A
            // callback whose first interface isn't parameterized keeps Object and also gets null.
            if (data == null) {
                // derive a default value from the callback's generic type argument
                Class<?> rawType = Object.class;
                Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
                if (genericInterfaces != null && genericInterfaces.length > 0 && genericInterfaces[0] instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
                    if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                        rawType = actualTypeArguments[0] instanceof ParameterizedType ? (Class<?>)((ParameterizedType) actualTypeArguments[0]).getRawType() : (Class<?>) actualTypeArguments[0];
                    }
                }
                data = defaultValueOf(rawType);
            }

            Objects.requireNonNull(CableOptions.getInstance());
            final ResultCallback cb = callback;
            final Object finalData = data;
            // If the caller is already on the main looper, onResult runs inline; otherwise it is
            // posted through MainHandlerHolder.mainHandler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                cb.onResult(finalData);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(finalData);
                    }
                };
                MainHandlerHolder.mainHandler.post(runnable);
            }
        } else {
            logError(TAG, "mCallback null %s", message);
        }
    }

    /**
     * Supplies the value used in place of a failed remote result. Non-void primitives get the zero
     * value read from a fresh one-element array, so int gives 0 and boolean gives false. Arrays
     * get an empty array of their component type, so String[] gives new String[0]. String gives
     * "", and void, boxed types and other objects give null.
     */
    public static Object defaultValueOf(Class<?> returnType) {
        Objects.requireNonNull(CableOptions.getInstance());
        if (returnType.isPrimitive()) {
            if (returnType != Void.TYPE) {
                return Array.get(Array.newInstance(returnType, 1), 0);
            }
        } else if (returnType.isArray()) {
            return Array.newInstance(returnType.getComponentType(), 0);
        } else if (returnType == String.class) {
            return "";
        }
        return null;
    }

    /**
     * Returns a live cached binder for processName. A cached binder that has died is evicted, and
     * a null return tells the caller to look one up again.
     */
    public final IBinder getCachedBinder() {
        synchronized (RemoteInvocationHandler.BINDER_CACHE) {
            IBinder binder;
            if (BINDER_CACHE.containsKey(processName)) {
                binder = BINDER_CACHE.get(processName);
                if (binder != null && binder.isBinderAlive()) {
                    logDebug(TAG, "getBinderFromCache");
                    return binder;
                }
                BINDER_CACHE.remove(processName);
            }
            binder = null;
            return binder;
        }
    }

    /**
     * Queries the target process's provider URI and reads the binder from the cursor's extras. The
     * cursor is closed whether or not the query succeeded, and an exception or a missing cursor
     * yields null.
     */
    public final IBinder fetchBinderFromProvider() {
        logDebug(TAG, "getBinderFromProvider");
        Cursor cursor = null;
        IBinder bridge;

        try {
            Uri uri = CableProvider.getUri(processName);
            cursor = CableHost.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                bridge = cursor.getExtras().getBinder(CableCursor.KEY_BRIDGE);
            } else {
                logWarn(TAG, "bfp null," + uri);
                return null;
            }
        } catch (Exception e) {
            logError(TAG, "call CableProvider %s", e);
            bridge = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Only the first live binder for a process is cached and watched for death. If another
        // thread cached one meanwhile, this call still returns its own binder without caching it.
        if (bridge != null) {
            synchronized (RemoteInvocationHandler.BINDER_CACHE) {
                if (!BINDER_CACHE.containsKey(processName) && bridge.isBinderAlive()) {
                    BINDER_CACHE.put(processName, bridge);
                    try {
                        bridge.linkToDeath(new BinderDeathRecipient(processName, bridge), 0);
                    } catch (RemoteException linkError) {
                        logError(TAG, "linkToDeath err %s", linkError);
                    }
                }
            }
        }

        return bridge;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, Object[] args) {

        // When a module hook is set, a trailing Callback is wrapped in a CallbackBridge before the
        // async check looks at the last argument.
        if (args != null && args.length > 0 && CableOptions.moduleHook != null) {
            CallbackBridge convert = null;
            Object last = args[args.length - 1];
            if (last instanceof Callback) {
                convert = new CallbackBridge(CableOptions.moduleHook, (Callback) last);
            }
            if (convert != null) {
                args[args.length - 1] = convert;
            }
        }

        // Whether a call is async depends only on the runtime type of the last argument, not on
        // the method's declared parameter types.
        final boolean isAsyncInvocation = args != null && args.length > 0 && args[args.length - 1] instanceof ResultCallback;

        if (isAsyncInvocation) {
            final String methodName = method.getName();
            final String simpleCallback = className + "." + methodName;
            logDebug(TAG, "invokeAsync " + simpleCallback);

            // The callback is registered before any binder lookup, so every failure path below can
            // answer it through dispatchCallback with the same hash code.
            final ResultCallback callback = (ResultCallback) args[args.length - 1];
            int hashCode = callback.hashCode();
            synchronized (PENDING_CALLBACKS) {
                List<ResultCallback> callbacks = PENDING_CALLBACKS.get(hashCode);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    PENDING_CALLBACKS.put(hashCode, callbacks);
                }

                callbacks.add(callback);
            }

            // Without a cached binder, the provider is queried unless both the mode check and the
            // running-process check say the target is gone. In that case the call fails without
            // any IPC.
            IBinder binder = getCachedBinder();
            if (binder == null) {
                if (!isProcessAlive(processName) && !AppUtils.isProcessRunning(CableHost.getContext(), processName)) {
                    logDebug(TAG, "invokeAsync process not alive, %s", processName);
                    dispatchCallback(hashCode, null, simpleCallback);
                    return defaultValueOf(method.getReturnType());
                }
                binder = fetchBinderFromProvider();
            }

            if (binder != null) {
                CableService service = CableService.CableServiceStub.asInterface(binder);
                // the callback itself stays local; the remote side only gets its key
                args[args.length - 1] = hashCode;
                // The CableCallback singleton is sent as the binder the remote BridgeStub calls
                // back on. The caller's own args array now holds the hash code in place of its
                // callback.
                IPCInvocation invocation = IPCInvocation.obtain(className, methodName, args, method.getParameterTypes(), CableCallback.InstanceHolder.INSTANCE);
                Objects.requireNonNull(CableOptions.getInstance());
                try {
                    IPCInvokeResult invocationResult = service.invokeAndReturn(invocation);
                    // A null result means the remote side failed. CableCallback ignores null
                    // replies, so the pending callback is answered here with a default.
                    if (invocationResult == null) {
                        logWarn(TAG, "Async invocationResult null, %s", simpleCallback);
                        dispatchCallback(hashCode, null, simpleCallback);
                        return defaultValueOf(method.getReturnType());
                    }
                    return invocationResult.result;
                } catch (Exception e) {
                    logError(TAG, "invokeAsync err %s\n%s", e, invocation);
                    dispatchCallback(hashCode, null, simpleCallback);
                    return defaultValueOf(method.getReturnType());
                } finally {
                    // Runs after every outcome of the remote call, including the early returns
                    // above.
                    invocation.recycle();
                }

            } else {
                logDebug(TAG, "invokeAsync binder null, %s", processName);
                dispatchCallback(hashCode, null, simpleCallback);
                return defaultValueOf(method.getReturnType());
            }
        } else {
            // Synchronous calls use the same binder lookup but send no callback binder; they only
            // return the remote result or a default.
            IBinder binder = getCachedBinder();
            if (binder == null) {
                if (!isProcessAlive(processName) && !AppUtils.isProcessRunning(CableHost.getContext(), processName)) {
                    logDebug(TAG, "invokeSync process not alive, %s", processName);
                    return defaultValueOf(method.getReturnType());
                }
                binder = fetchBinderFromProvider();
            }

            if (binder != null) {
                String methodName = method.getName();
                String simpleCallback = className + "." + methodName;
                logDebug(TAG, "invokeSync " + simpleCallback);
                CableService service = CableService.CableServiceStub.asInterface(binder);
                IPCInvocation invocation = IPCInvocation.obtain(className, methodName, args, method.getParameterTypes(), null);
                try {
                    IPCInvokeResult invocationResult = service.invoke(invocation);
                    if (invocationResult == null) {
                        logWarn(TAG, "invocationResult null, %s", simpleCallback);
                        return defaultValueOf(method.getReturnType());
                    }
                    return invocationResult.result;
                } catch (Exception e) {
                    logError(TAG, "invokeSync err %s\n%s", e, invocation);
                    return defaultValueOf(method.getReturnType());
                } finally {
                    invocation.recycle();
                }

            } else {
                logDebug(TAG, "invokeSync binder null, %s", processName);
                return defaultValueOf(method.getReturnType());
            }
        }
    }

    /**
     * Under mode 1, processName counts as alive only when AppUtils reports it as the current
     * package. Mode 2 is the reverse, mode 3 is never alive, and any other value, including the
     * default 0, is alive. A false result still lets AppUtils.isProcessRunning keep the call
     * going.
     */
    public final boolean isProcessAlive(String processName) {
        // the configured mode decides whether the target is assumed reachable
        int mode = CableOptions.getInstance().getMode();
        switch (mode) {
            case 1:
                return AppUtils.isCurrentPackage(CableHost.getContext(), processName);
            case 2:
                return !AppUtils.isCurrentPackage(CableHost.getContext(), processName);
            case 3:
                return false;
            default:
                return true;
        }
    }

    /**
     * fetchBinderFromProvider links one of these to each binder it caches. When the remote process
     * dies, it drops the cache entry so the next call fetches a fresh binder, then detaches
     * itself.
     */
    public static class BinderDeathRecipient implements IBinder.DeathRecipient {
        public String cacheKey;
        public IBinder binder;

        public BinderDeathRecipient(String cacheKey, IBinder binder) {
            this.cacheKey = cacheKey;
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            logDebug(TAG, "binderDied %s", cacheKey);
            synchronized (BINDER_CACHE) {
                BINDER_CACHE.remove(cacheKey);
            }
            binder.unlinkToDeath(this, 0);
        }
    }
}
