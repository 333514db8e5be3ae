/*
 * Defines a one-call Binder interface under "com.iqiyi.cable.IPCCallback" for delivering an
 * IPCCallbackResult back to a caller. The proxy writes the token, a presence int and the result,
 * then sends code 1 and waits. The stub reads the same layout, runs onCallback and writes an empty
 * exception header as the reply.
 */
package ipc.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.cable.IPCCallbackResult;

public interface IpcCallback extends IInterface {
    void onCallback(IPCCallbackResult result) throws RemoteException;

    abstract class IpcCallbackStub extends Binder implements IpcCallback {
        public IpcCallbackStub() {
            // Registering under the descriptor lets an in-process lookup return this object
            // instead of a proxy.
            attachInterface(this, "com.iqiyi.cable.IPCCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IPCCallbackResult result;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1598968902:
                    reply.writeString("com.iqiyi.cable.IPCCallback");
                    return true;
                case 1:
                    break;
            }
            data.enforceInterface("com.iqiyi.cable.IPCCallback");
            // A 0 presence int delivers null to onCallback.
            if (data.readInt() != 0) {
                result = IPCCallbackResult.CREATOR.createFromParcel(data);
            } else {
                result = null;
            }
            onCallback(result);
            // Writing the header after onCallback returns is what the proxy's readException
            // expects.
            reply.writeNoException();
            return true;
        }

        public static class IpcCallbackProxy implements IpcCallback {
            public IBinder binder;

            public IpcCallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onCallback(IPCCallbackResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iqiyi.cable.IPCCallback");
                    // Unlike the service proxy, a null result is allowed and sent as a lone 0.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so it blocks until onCallback has run
                    // remotely.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
