/*
 * Defines the binder interface for sending an IPCRequest to the host, either one-way or waiting
 * for an IPCResponse. The stub runs where the manager is implemented: onTransact verifies the
 * descriptor, unmarshals an optional request and dispatches by transaction code. The proxy wraps a
 * remote binder, marshals the request behind a presence flag and transacts. HostServiceManager
 * uses the stub directly in-process and this proxy otherwise.
 */
package app.ipc.client.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

public interface ModuleManagerAidl extends IInterface {
    void sendRequest(IPCRequest request) throws RemoteException;

    IPCResponse sendRequestForResult(IPCRequest request) throws RemoteException;

    abstract class ModuleManagerStub extends Binder implements ModuleManagerAidl {
        /**
         * sendRequest is code 1 and sendRequestForResult is code 2; stub and proxy must agree on
         * both.
         */
        public static final int DEFAULT_CODE = 0;

        public ModuleManagerStub() {
            this.attachInterface(this, "org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    return true;
                }
                case DEFAULT_CODE + 1: {
                    data.enforceInterface("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    IPCRequest _arg0;
                    // A zero presence flag passes a null request on to the implementation.
                    if (0 != data.readInt()) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendRequest(_arg0);
                    // Nothing is written to reply, matching the proxy's one-way call that supplies
                    // no reply parcel.
                    return true;
                }
                case DEFAULT_CODE + 2: {
                    data.enforceInterface("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    IPCRequest _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The implementation must return a non-null response, since the reply below
                    // always sets the presence flag and serialises it.
                    IPCResponse _result = this.sendRequestForResult(_arg0);
                    reply.writeNoException();
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the response as written as
                    // a return value.
                    _result.writeToParcel(reply, 1);
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles system transactions and returns false
            // otherwise.
            return super.onTransact(code, data, reply, flags);
        }

        public static class ModuleManagerProxy implements ModuleManagerAidl {
            public IBinder remote;

            public ModuleManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendRequest(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the host, so no reply
                    // parcel is needed and remote exceptions are not reported back.
                    final boolean _status = remote.transact(DEFAULT_CODE + 1, _data, null, FLAG_ONEWAY);
                    if (!_status && ModuleManagerStub.DEFAULT_CODE + 1 == 0) {
                        return;
                    }
                } finally {
                    // Only the data parcel was obtained, so only it is recycled.
                    _data.recycle();
                }
            }

            @Override
            public IPCResponse sendRequestForResult(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCResponse _result;
                try {
                    _data.writeInterfaceToken("org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl");
                    // A null request is sent as flag 0 and arrives as null on the stub side.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks the calling thread until the host's sendRequestForResult returns.
                    final boolean _status = remote.transact(DEFAULT_CODE + 2, _data, _reply, 0);
                    if (!_status && ModuleManagerStub.DEFAULT_CODE + 2 == 0) {
                        return null;
                    }
                    _reply.readException();
                    // A zero presence flag yields a null result.
                    if (0 != _reply.readInt()) {
                        _result = IPCResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
