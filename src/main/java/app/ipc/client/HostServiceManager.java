/*
 * Connects a non-host process to the host by starting and binding a service, keeping the AIDL
 * handle and connection in shared fields. connectIfNeeded calls connectToHost only outside the
 * host process and only when not connected. The ServiceConnection stores either the in-process
 * stub or a proxy. It then links a death recipient that clears both fields and reconnects up to
 * MAX_RETRY times.
 */
package app.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.client.aidl.ModuleManagerAidl;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.HostService;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

public class HostServiceManager {
    /**
     * Cap on reconnects made by the death recipient. This code only ever increments retryCount, so
     * with 5 the sixth host death leaves the manager disconnected.
     */
    public static int MAX_RETRY = 5;

    /**
     * Volatile so that a handle set or cleared on a binder or main thread is visible to callers on
     * other threads; it is null whenever not connected.
     */
    public volatile ModuleManagerAidl aidl = null;
    public ServiceConnection connection = null;
    public int retryCount = 0;

    /**
     * Clears both fields first so isConnected turns false at once, then reconnects without a
     * callback while retries remain.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public synchronized void binderDied() {
            LogUtils.v("BaseCommunication", "bindToHostProcess host process die...");
            if (null != aidl && null != aidl.asBinder()) {
                aidl.asBinder().unlinkToDeath(this, 0);
            }
            aidl = null;
            connection = null;
            if (retryCount < MAX_RETRY) {
                retryCount++;
                LogUtils.v("BaseCommunication", "bindToHostProcess host process die, try to reconnect to host service, retry_time=", retryCount);
                connectToHost(null);
            }
        }
    };

    /**
     * 通过绑定service的方式连接到主进程
     */
    public final void connectToHost(ConnectCallback callback) {
        if (LogUtils.isDebug()) {
            LogUtils.v("BaseCommunication", "bindToHostProcess and processName:",
                    ModuleManager.getInstance().getProcessName());
        }
        Intent intent = null;
        Context context = ModuleManager.getInstance().getGlobalContext();
        // Without a context nothing can be started or bound, so the error is reported and the
        // callback is never invoked.
        if (null == context) {
            APMUtils.reportBizException(new RuntimeException("context is null"), "HostServiceManager#bindToHostProcess");
            return;
        } else {
            intent = new Intent(context, HostService.class);
        }
        final Intent finalIntent = intent;
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public synchronized void onServiceConnected(ComponentName component, IBinder binder) {
                LogUtils.v("BaseCommunication", "bindToHostProcess->onServiceConnected..");
                // A null binder leaves aidl null, so isConnected stays false even though
                // connection is set below.
                if (binder == null) {
                    aidl = null;
                } else {
                    // 同进程时直接使用本地实现，否则通过代理跨进程调用
                    IInterface iInterface = binder.queryLocalInterface("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    // The instanceof check guards against another type registered under the same
                    // descriptor in this process.
                    aidl = iInterface != null && iInterface instanceof ModuleManagerAidl
                            ? (ModuleManagerAidl) iInterface
                            : new ModuleManagerAidl.ModuleManagerStub.ModuleManagerProxy(binder);
                }
                connection = this;
                // Runs before linkToDeath, so the callback fires even when the host has already
                // died.
                if (null != callback) {
                    callback.onConnected();
                }
                try {
                    // If the host is already dead this throws and is only logged, leaving no
                    // recipient to trigger a reconnect.
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtils.e("BaseCommunication", "error=", e);
                }
            }

            @Override
            public synchronized void onServiceDisconnected(ComponentName component) {
                LogUtils.v("BaseCommunication", "bindToHostProcess->onServiceDisconnected..");
                // Unbinding stops the system from reconnecting this object later; a new
                // connectToHost builds a fresh connection instead.
                context.unbindService(this);
                aidl = null;
                connection = null;
            }
        };

        try {
            ModuleManager.getInstance().getGlobalContext().startService(finalIntent);
        } catch (Exception e) {
            LogUtils.e("BaseCommunication", "error=", e);
        }
        try {
            // The result arrives asynchronously in onServiceConnected, so the manager is not yet
            // connected when this method returns.
            ModuleManager.getInstance().getGlobalContext()
                    .bindService(finalIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.e("BaseCommunication", "error=", e);
        }
    }

    public boolean isConnected() {
        return aidl != null && connection != null;
    }

    /**
     * 通过bind service的方式连接主app进程
     */
    public void connectIfNeeded(ConnectCallback callback) {
        // In the host process the callback is not invoked.
        if (ModuleManager.getInstance().isHostProcess()) {
            //if process is host process, return.
            return;
        }
        if (!isConnected()) {
            connectToHost(callback);
        }
    }

    public static class HostServiceManagerHolder {
        public static final HostServiceManager INSTANCE = new HostServiceManager();
    }

    public interface ConnectCallback {
        void onConnected();
    }
}
