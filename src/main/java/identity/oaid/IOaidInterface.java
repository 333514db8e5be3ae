/*
 * Defines a binder interface for reading three device identifiers and registering a callback. It
 * also holds the server-side stub, which decodes incoming transactions, and the client-side proxy,
 * which encodes them. Both sides must agree on the descriptor string and on transaction codes 1 to
 * 5, in the order getOaid, getVaid, getAaid, registerCallback, unregisterCallback. The getters are
 * synchronous round trips that return a string. Callback registration is sent one-way, so remote
 * exceptions from it are not reported back to the caller.
 */
package identity.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidInterface extends IInterface {
    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException;

    void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException;

    /**
     * Server base: subclasses supply the five methods, and onTransact routes each code to them.
     */
    abstract class OaidServiceStub extends Binder implements IOaidInterface {
        public static final int NO_FLAGS = 0;

        public OaidServiceStub() {
            // Registers this object under the descriptor, so a same-process queryLocalInterface
            // returns it directly instead of a proxy.
            attachInterface(this, "org.velreren.video.util.oaid.IOaidService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String oaid ;
            switch(code) {
                // Answers the descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("org.velreren.video.util.oaid.IOaidService");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // enforceInterface rejects a parcel whose token differs from the descriptor
                    // the proxy writes.
                    data.enforceInterface("org.velreren.video.util.oaid.IOaidService");
                    String oaid1 = this.getOaid();
                    // writeNoException must come before the value because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(oaid1);
                    return true;
                case 2:
                    data.enforceInterface("org.velreren.video.util.oaid.IOaidService");
                    oaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 3:
                    data.enforceInterface("org.velreren.video.util.oaid.IOaidService");
                    oaid = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 4:
                    data.enforceInterface("org.velreren.video.util.oaid.IOaidService");
                    // The callback arrives as a binder and is wrapped as the local object or as a
                    // proxy, depending on whether it lives in this process.
                    IOpenDeviceIdCallback s = IOpenDeviceIdCallback.OpenDeviceIdCallbackStub.asInterface(data.readStrongBinder());
                    // No reply is written because the proxy sends this code one-way with a null
                    // reply parcel.
                    this.registerCallback(s);
                    return true;
                case 5:
                    data.enforceInterface("org.velreren.video.util.oaid.IOaidService");
                    IOpenDeviceIdCallback s1 = IOpenDeviceIdCallback.OpenDeviceIdCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(s1);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service binder is in another process; each call writes the
         * token first, then its arguments.
         */
        public static class OaidServiceProxy implements IOaidInterface {
            public IBinder remote;

            public OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOaid() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub reported; otherwise it consumes the
                    // no-exception marker so readString sees the id.
                    reply.readException();
                    String result = reply.readString();
                    value = result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    value = result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public String getAaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    value = result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY returns without waiting for the stub, which is why no reply
                    // parcel is obtained.
                    this.remote.transact(4, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }

            public void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
