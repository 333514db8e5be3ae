/*
 * Exposes a binder service through which another process reaches modules held by the ModuleManager
 * singleton. sendRequest hands a request's moduleBean to the named module. When the request
 * carries a binder, sendRequest wraps it as a CallbackAidl and relays the module's success or
 * failure back as an IPCResponse. sendRequestForResult calls the module synchronously and packs
 * whatever it returns. Results travel as a Parcelable when possible, otherwise as a Serializable,
 * and other types become failures. onTransact reports runtime exceptions from dispatch and
 * rethrows them only when LogUtils.isDebug() is true.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.Keep;

import java.io.Serializable;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

import app.ipc.client.aidl.CallbackAidl;
import app.ipc.client.aidl.ModuleManagerAidl;

@Keep
public class HostService extends Service {
    private static final String TAG = "HostService";

    /**
     * Builds a new stub on every call and keeps no fields, so each bind gets an independent
     * instance that talks to the same ModuleManager singleton.
     */
    private ModuleManagerAidl.ModuleManagerStub initBinder() {
        return new ModuleManagerAidl.ModuleManagerStub() {
            @Override
            public void sendRequest(final IPCRequest request) {
                // A null request is logged and dropped: nothing reaches a module and no callback
                // fires.
                if (request == null) {
                    LogUtils.v(TAG, "sendDataToModule but mRequest is null");
                    return;
                }

                LogUtils.v(TAG, "sendDataToModule:", request.toString());
                IBinder b = request.binder;
                // With no binder the request gets no reply: the module receives the bean through
                // the single-argument sendDataToModule and nothing is sent back.
                if (b == null) {
                    ModuleManager manager = ModuleManager.getInstance();
                    manager.getModule(request.module, false).sendDataToModule(request.moduleBean);
                } else {
                    IInterface iInterface = b.queryLocalInterface("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    final CallbackAidl callback;
                    // A binder from this process yields its local CallbackAidl object directly,
                    // while any other binder is wrapped in a proxy that marshals each notify call
                    // across processes. Either way callback is non-null below.
                    if(iInterface != null && (iInterface instanceof CallbackAidl)) {
                        callback = (CallbackAidl)iInterface;
                    } else {
                        callback = new CallbackAidl.CallbackStub.CallbackProxy(b);
                    }

                    ModuleManager manager = ModuleManager.getInstance();

                    // The module drives the reply: onSuccess and onFail each translate its outcome
                    // into one notify call on the remote callback.
                    manager.getModule(request.module, false).sendDataToModule(request.moduleBean, new Callback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (callback != null) {
                                IPCResponse iResponse = new IPCResponse();

                                Object resultObject = result;
                                if (null != resultObject) {
                                    // Parcelable is checked first, so an object that is both
                                    // Parcelable and Serializable travels as a Parcelable. A null
                                    // result still sends a success with an empty response, which
                                    // writes a 0 flag and a null serializable.
                                    if (resultObject instanceof Parcelable) {
                                        Parcelable parcelable = (Parcelable) resultObject;
                                        iResponse.isParcelable = true;
                                        iResponse.parcelable = parcelable;
                                    } else if (resultObject instanceof Serializable) {
                                        Serializable serializable = (Serializable) resultObject;
                                        iResponse.isParcelable = false;
                                        iResponse.serializable = serializable;
                                    } else {
                                        // A result neither interface can carry becomes a failure,
                                        // so the caller receives notifyFail with this message
                                        // instead of a success.
                                        LogUtils.e(TAG, "sendDataToModule not support result...", request.toString());
                                        onFail("sendDataToModule not support result...");
                                        return;
                                    }
                                }
                                try {
                                    // A RemoteException from the remote side is only logged and
                                    // the module is not told that delivery failed.
                                    callback.notifySuccess(iResponse);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG, "error=", e);
                                }
                            }
                        }

                        @Override
                        public void onFail(Object data) {
                            IPCResponse iResponse = new IPCResponse();
                            try {
                                // The failure payload is always a String carried as the response's
                                // serializable: data's toString(), or a fixed text when data is
                                // null.
                                iResponse.setSerializable(data != null ? data.toString() : "unknow error!");
                                callback.notifyFail(iResponse);
                            } catch (RemoteException e) {
                                LogUtils.e(TAG, "error=", e);
                            }
                        }
                    });
                }
            }

            @Override
            public IPCResponse sendRequestForResult(IPCRequest request) {
                ModuleManager manager = ModuleManager.getInstance();
                // Runs on the calling binder thread and returns the module's answer synchronously,
                // using the same Parcelable-then-Serializable packing as sendRequest.
                Object resultObject = manager.getModule(request.module, false).getDataFromModule(request.moduleBean);

                IPCResponse iResponse = new IPCResponse();
                if (null != resultObject) {
                    if (resultObject instanceof Parcelable) {
                        Parcelable parcelable = (Parcelable) resultObject;
                        iResponse.isParcelable = true;
                        iResponse.parcelable = parcelable;
                    } else if (resultObject instanceof Serializable) {
                        Serializable serializable = (Serializable) resultObject;
                        iResponse.isParcelable = false;
                        iResponse.serializable = serializable;
                    } else {
                        // An unsupported result type throws here rather than returning an empty
                        // response.
                        throw new IllegalArgumentException("getDataFromModule not support result...");
                    }
                }
                return iResponse;
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                boolean result = false;
                try {
                    // Wraps the stub's dispatch so runtime exceptions from either method are
                    // reported to APM. When LogUtils.isDebug() is false they are swallowed and the
                    // call returns false.
                    result = super.onTransact(code, data, reply, flags);
                } catch (RuntimeException e) {
                    APMUtils.reportBizException(e, "onTransact error");
                    if(LogUtils.isDebug()) {
                        throw e;
                    }
                }
                return result;
            }
        };
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v(TAG, "HostService onBind....");
        return initBinder();
    }
}
