/*
 * Defines a Binder interface under the descriptor "com.iqiyi.cable.IPCable" with a server stub
 * that dispatches by transaction code and a client proxy that builds the parcels. Code 1 runs
 * invoke and code 2 runs invokeAndReturn, each replying with an exception header, a presence int
 * and the result. Code 3 also runs invokeAndReturn but writes no reply. A request is the interface
 * token, a presence int, then the IPCInvocation.
 */
package ipc.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.cable.IPCInvocation;
import com.iqiyi.cable.IPCInvokeResult;

public interface CableService extends IInterface {
    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    IPCInvokeResult invokeAndReturn(IPCInvocation invocation) throws RemoteException;

    abstract class CableServiceStub extends Binder implements CableService {
        public CableServiceStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // caller and service share a process.
            attachInterface(this, "com.iqiyi.cable.IPCable");
        }

        /**
         * Returns the local object directly when the binder lives in this process, otherwise wraps
         * it in a proxy; a null binder gives null.
         */
        public static CableService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.iqiyi.cable.IPCable");
            if (iInterface != null && iInterface instanceof CableService)
                return (CableService) iInterface;
            return new CableServiceStub.CableServiceProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IPCInvocation invocation;
            IPCInvokeResult result;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1598968902:
                    // Answers the descriptor query with the interface name and no other data.
                    reply.writeString("com.iqiyi.cable.IPCable");
                    return true;
                case 3:
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    // A presence int of 0 means the caller sent no invocation, and null is passed
                    // to the implementation.
                    if (data.readInt() != 0) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        invocation = null;
                    }
                    // The result is discarded and nothing, not even an exception header, is
                    // written to the reply.
                    invokeAndReturn(invocation);
                    return true;
                case 2:
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    if (data.readInt() != 0) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        invocation = null;
                    }
                    result = invokeAndReturn(invocation);
                    reply.writeNoException();
                    // The result is preceded by 1, or replaced by a lone 0 when null, matching the
                    // proxy's readInt check.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Code 1 leaves the switch and runs the shared invoke path below.
                case 1:
                    break;
            }
            data.enforceInterface("com.iqiyi.cable.IPCable");
            if (data.readInt() != 0) {
                invocation = IPCInvocation.CREATOR.createFromParcel(data);
            } else {
                invocation = null;
            }
            // Unlike code 2, this path calls invoke rather than invokeAndReturn.
            result = invoke(invocation);
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        public static class CableServiceProxy implements CableService {
            public IBinder binder;

            public CableServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    // The presence int is always 1 here, so the invocation must not be null or
                    // writeToParcel throws.
                    data.writeInt(1);
                    invocation.writeToParcel(data, 0);
                    // Flags 0 makes the call block until the remote side has written its reply.
                    this.binder.transact(1, data, reply, 0);
                    // Rethrows an exception the service reported through writeNoException's
                    // header.
                    reply.readException();
                    IPCInvokeResult result = null;
                    if (reply.readInt() != 0)
                        result = new IPCInvokeResult(reply);
                    return result;
                } finally {
                    // Both parcels are recycled even when the transaction or reading throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IPCInvokeResult invokeAndReturn(IPCInvocation invocation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    data.writeInt(1);
                    invocation.writeToParcel(data, 0);
                    // Uses code 2, so the stub replies with a result; this proxy never sends code
                    // 3.
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    IPCInvokeResult result = null;
                    if (reply.readInt() != 0)
                        result = new IPCInvokeResult(reply);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
