/*
 * Declares a binder interface for installing and uninstalling packages described by PackageData.
 * Its client-side proxy marshals each call into a Parcel and sends it to a remote IBinder. The
 * proxy writes an interface token, then a 1 or 0 presence flag, followed by the parcelled data
 * only when it is present. The receiving side must read fields in that same order.
 */
package installer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velreren.baselib.vivoinstaller.PackageData;

public interface PackageInstallService extends IInterface {

    int installPackage(PackageData data);

    void uninstallPackage(PackageData data);


    abstract class Stub extends Binder implements PackageInstallService {
        public static final int protocolVersion = 0;

        /**
         * Wraps an IBinder obtained elsewhere; every method call becomes a synchronous transaction
         * on it.
         */
        public static class Proxy2 implements PackageInstallService {

            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int installPackage(PackageData packageData) {
                Parcel parcel = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.bbk.appstore.openinterface.IServiceInterface");
                    if (packageData != null) {
                        data.writeInt(1);
                        packageData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call; readException rethrows an
                    // exception the remote side wrote into the reply before the int result is
                    // read.
                    remote.transact(7, data, parcel, 0);
                    parcel.readException();
                    int result = parcel.readInt();
                    return result;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A RemoteException, such as the remote process dying, is reported as -1.
                    return -1;
                }finally {
                    // Both parcels come from the pool and are returned on every path, including a
                    // return inside try.
                    parcel.recycle();
                    data.recycle();
                }
            }

            @Override
            public void uninstallPackage(PackageData packageData) {
                Parcel parcel = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bbk.appstore.openinterface.IServiceInterface");
                    if (packageData != null) {
                        data.writeInt(1);
                        packageData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(4, data, parcel, 0);
                    parcel.readException();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }
        }
    }
}
