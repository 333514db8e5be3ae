/*
 * Binder interface through which a process registers and unregisters an IUserTrackerCallback with
 * another. Stub is the receiving side: onTransact checks the interface token, turns the sent
 * binder back into a callback and calls the implementation's register or unregister. Proxy2 is the
 * calling side: it writes the token and the callback's binder, sends the matching transaction code
 * and waits for the reply. Both sides rely on the same descriptor string and transaction numbers.
 */
package passport.ipc.usertracker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserTracker extends IInterface {

    void register(IUserTrackerCallback callback) throws RemoteException;

    void unregister(IUserTrackerCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IUserTracker {
        /**
         * Must match on both sides; enforceInterface rejects a call whose token differs with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.iqiyi.passportsdk.internal.ipc.IUserTracker";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // A callback from this process comes back as its own object, one from another
                    // process as a proxy; a null binder gives null.
                    IUserTrackerCallback callback = IUserTrackerCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    IUserTrackerCallback callback = IUserTrackerCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregister(callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy2 sends these same numbers, so changing them on one side only makes calls land on
         * the wrong method or none.
         */
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int NO_FLAGS = 0;

        public static class Proxy2 implements IUserTracker {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void register(IUserTrackerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_register, _data, _reply, 0);
                    // Rethrows on this side an exception the remote implementation reported
                    // through the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are returned even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(IUserTrackerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
