/*
 * Binder interface for pushing an identifier record back to a registered client. Its stub and
 * proxy serialize an optional OaidInfo as a presence int followed by the parcelable body. The
 * proxy call waits for the receiver to finish, so the sender blocks until the callback has run.
 */
package identity.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.util.oaid.OaidInfo;

public interface IOpenDeviceIdCallback extends IInterface {
    void notifyOaidInfo(OaidInfo info) throws RemoteException;

    abstract class OpenDeviceIdCallbackStub extends Binder implements IOpenDeviceIdCallback {
        public OpenDeviceIdCallbackStub() {
            attachInterface(this, "org.velreren.video.util.oaid.IOpenDeviceIdCallback");
        }

        /**
         * Returns null for a null binder, the local stub when it lives in the same process, and
         * otherwise a proxy over the binder.
         */
        public static IOpenDeviceIdCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface("org.velreren.video.util.oaid.IOpenDeviceIdCallback");
                return (IOpenDeviceIdCallback) (iface != null && iface instanceof IOpenDeviceIdCallback ? (IOpenDeviceIdCallback) iface : new OpenDeviceIdCallbackStub.OpenDeviceIdCallbackProxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("org.velreren.video.util.oaid.IOpenDeviceIdCallback");
                    OaidInfo info = null;
                    // A zero int means the sender passed null, matching the proxy's writeInt(0).
                    if (0 != data.readInt()) {
                        info = (OaidInfo) OaidInfo.CREATOR.createFromParcel(data);
                    }

                    this.notifyOaidInfo(info);
                    reply.writeNoException();
                    return true;
                // Replies with the descriptor string without checking an interface token.
                case 1598968902:
                    reply.writeString("org.velreren.video.util.oaid.IOpenDeviceIdCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Wraps a remote binder; asBinder returns that binder so it can be passed on again.
         */
        public static class OpenDeviceIdCallbackProxy implements IOpenDeviceIdCallback {
            public IBinder remote;

            public OpenDeviceIdCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transact flag 0 makes this a two-way call, and readException surfaces any exception
             * the receiver reported.
             */
            public void notifyOaidInfo(OaidInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOpenDeviceIdCallback");
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
