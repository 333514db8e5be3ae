/*
 * Defines the binder interface through which a request's outcome is reported back, carrying an
 * optional IPCResponse. The stub runs in the receiving process: onTransact checks the descriptor
 * token, unmarshals the response and dispatches to notifySuccess or notifyFail. The proxy marshals
 * a response, transacts synchronously on the remote binder and rethrows any exception the stub
 * recorded in the reply.
 */
package app.ipc.client.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCResponse;

public interface CallbackAidl extends IInterface {
    void notifyFail(IPCResponse response) throws RemoteException;

    void notifySuccess(IPCResponse response) throws RemoteException;

    abstract class CallbackStub extends Binder implements CallbackAidl {
        /**
         * notifySuccess uses code 1 and notifyFail uses code 2; user codes must start at
         * FIRST_CALL_TRANSACTION, which is 1.
         */
        public static final int DEFAULT_CODE = 0;

        public CallbackStub() {
            // Registering under the descriptor lets queryLocalInterface in this process return the
            // stub itself.
            this.attachInterface(this, "org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query with the same string the proxy writes as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    return true;
                }
                case DEFAULT_CODE + 1: {
                    // Throws SecurityException when the caller's token differs from this
                    // descriptor, before any data is read.
                    data.enforceInterface("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    IPCResponse _arg0;
                    // A leading int of 0 means a null response; any other value means a parcelled
                    // IPCResponse follows.
                    if (0 != data.readInt()) {
                        _arg0 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.notifySuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case DEFAULT_CODE + 2: {
                    data.enforceInterface("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    IPCResponse _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.notifyFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles system transactions and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        public static class CallbackProxy implements CallbackAidl {
            public IBinder remote;

            public CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifySuccess(IPCResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    // The flag is always 1, so the response passed in must be non-null.
                    _data.writeInt(1);
                    response.writeToParcel(_data, 0);
                    // Flag 0 makes the call synchronous: transact waits until the stub has written
                    // its reply.
                    final boolean _status = remote.transact(DEFAULT_CODE + 1, _data, _reply, 0);
                    if (!_status && CallbackStub.DEFAULT_CODE + 1 == 0) {
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Parcels are pooled, so both are recycled in finally even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyFail(IPCResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl");
                    _data.writeInt(1);
                    response.writeToParcel(_data, 0);
                    final boolean _status = remote.transact(DEFAULT_CODE + 2, _data, _reply, 0);
                    if (!_status && CallbackStub.DEFAULT_CODE + 2 == 0) {
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
