/*
 * Declares a one-method callback that receives a BravoLorBean across processes through Binder. The
 * nested Stub is the receiving side: its constructor registers it under the descriptor string, and
 * onTransact unpacks each incoming call and hands it to the abstract onBravoLor, which a subclass
 * implements. No proxy for the sending side is declared here.
 */
package app.bravolor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.bravolor.exbean.BravoLorBean;

public interface IBravoLorCallback extends IInterface {
    void onBravoLor(BravoLorBean data);

    abstract class Stub extends Binder implements IBravoLorCallback {
        private static final String DESCRIPTOR = "org.velreren.video.module.bravolor.BravoLorCallback";

        /**
         * The caller must send this code; it is the first user-defined code, so it does not clash
         * with system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_onBravoLor = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onBravoLor: {
                    data.enforceInterface(DESCRIPTOR);
                    BravoLorBean bean = null;
                    // A leading int flags whether a bean follows; zero means the sender passed
                    // null, and onBravoLor then receives null.
                    if(0 != data.readInt()) {
                        bean = BravoLorBean.CREATOR.createFromParcel(data);
                    }
                    onBravoLor(bean);
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
