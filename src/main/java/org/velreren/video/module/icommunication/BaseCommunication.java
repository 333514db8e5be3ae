package org.velreren.video.module.icommunication;

import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;
import org.velreren.video.module.utils.LogUtils;

import app.ipc.client.HostServiceManager;
import app.ipc.client.aidl.ModuleManagerAidl;
import app.ipc.client.aidl.ResponseCallbackAdapter;

/**
 * Base of the modules: a module overrides the actions it serves; what it does not override is
 * ignored (sends) or answered with null (queries). The host-process variants run the module
 * directly in the host process and go to the host's HostService from any other process.
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {
    private static final String TAG = "BaseCommunication";

    @Override
    public abstract String getModuleName();

    @Override
    public void sendDataToModule(T moduleBean) {
        sendDataToModule(moduleBean, null);
    }

    /**
     * Beans a module does not handle are only logged; the callback is not called.
     */
    @Override
    public <V> void sendDataToModule(T moduleBean, Callback<V> callback) {
        LogUtils.v(TAG, getModuleName(), " does not handle action ",
                moduleBean != null ? moduleBean.getAction() : -1);
    }

    @Override
    public <V> V getDataFromModule(T moduleBean) {
        return null;
    }

    @Override
    public void sendDataToHostProcessModule(T moduleBean) {
        sendDataToHostProcessModule(moduleBean, null);
    }

    /**
     * In the host process the module is called directly. Elsewhere the request goes to the host's
     * HostService (binding first if needed); the answer comes back through the callback. When the
     * host cannot be reached the callback's onFail is called.
     */
    @Override
    public <V> void sendDataToHostProcessModule(T moduleBean, Callback<V> callback) {
        if (ModuleManager.getInstance().isHostProcess()) {
            sendDataToModule(moduleBean, callback);
            return;
        }
        ModuleManagerAidl host = hostAidl();
        if (host == null) {
            if (callback != null) {
                callback.onFail("host process not connected");
            }
            return;
        }
        IPCRequest<T> request = new IPCRequest<>(moduleBean, getModuleName());
        if (callback != null) {
            ResponseCallbackAdapter<V> adapter = new ResponseCallbackAdapter<>();
            adapter.callback = callback;
            request.binder = adapter;
        }
        try {
            host.sendRequest(request);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "sendDataToHostProcessModule error=", e);
            if (callback != null) {
                callback.onFail(e);
            }
        }
    }

    /**
     * In the host process the module answers directly; elsewhere the host's HostService answers.
     * Null when the host cannot be reached.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V> V getDataFromHostProcessModule(T moduleBean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            return getDataFromModule(moduleBean);
        }
        ModuleManagerAidl host = hostAidl();
        if (host == null) {
            return null;
        }
        try {
            IPCResponse response = host.sendRequestForResult(new IPCRequest<>(moduleBean, getModuleName()));
            if (response == null) {
                return null;
            }
            return (V) (response.isParcelable ? response.parcelable : response.serializable);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "getDataFromHostProcessModule error=", e);
            return null;
        }
    }

    private static ModuleManagerAidl hostAidl() {
        HostServiceManager manager = HostServiceManager.HostServiceManagerHolder.INSTANCE;
        manager.connectIfNeeded(null);
        return manager.aidl;
    }
}
