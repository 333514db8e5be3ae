/*
 * Binder interface that carries a change between two UserInfo values across processes. asInterface
 * gives the caller either the local Stub object or a Proxy2 around a remote binder. Proxy2 writes
 * each UserInfo after a presence flag and sends the call; Stub reads them back in the same order
 * and calls onUserChanged on the implementation.
 */
package passport.ipc.usertracker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

public interface IUserTrackerCallback extends IInterface {

    void onUserChanged(UserInfo info1, UserInfo info2) throws RemoteException;

    abstract class Stub extends Binder implements IUserTrackerCallback {
        private static final String DESCRIPTOR = "com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        //将Binder对象转换为客户端所需要的类型，即转化为AIDL接口的类型
        public static IUserTrackerCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            }

            IInterface iIn = binder.queryLocalInterface(DESCRIPTOR);

            if ((iIn != null) && (iIn instanceof IUserTrackerCallback)) {
                //在同一进程，直接使用，无需跨进程调用
                return (IUserTrackerCallback) iIn;
            }

            //不在同一进程，需要跨进程调用
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUserChanged: {
                    // Throws SecurityException when the sender wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);

                    UserInfo info1 = null;
                    // Each value is preceded by an int: 0 means null, anything else means a
                    // UserInfo follows. Example: info1 null and info2 set are written as 0, then 1
                    // and info2's fields, and read back as null and the object.
                    if (data.readInt() != 0) {
                        info1 = UserInfo.CREATOR.createFromParcel(data);
                    }

                    UserInfo info2 = null;
                    if (data.readInt() != 0) {
                        info2 = UserInfo.CREATOR.createFromParcel(data);
                    }

                    this.onUserChanged(info1, info2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy2 sends this number, so both sides must agree on it.
         */
        static final int TRANSACTION_onUserChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class Proxy2 implements IUserTrackerCallback {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onUserChanged(UserInfo info1, UserInfo info2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must write in the exact order Stub reads: flag then data for info1, then the
                    // same for info2.
                    if (info1 != null) {
                        _data.writeInt(1);
                        info1.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (info2 != null) {
                        _data.writeInt(1);
                        info2.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the reply.
                    this.remote.transact(TRANSACTION_onUserChanged, _data, _reply, 0);
                    // Rethrows here any exception the implementation reported.
                    _reply.readException();
                } finally {
                    // Returns both pooled parcels even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }  
        }
    }
}
