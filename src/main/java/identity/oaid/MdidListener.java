/*
 * Receives the SDK's identifier callback and copies the values into a record supplied by
 * IdsCallback. It then hands that record to OaidManager to persist and announce.
 */
package identity.oaid;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.velreren.video.util.oaid.OaidInfo;

public class MdidListener implements IIdentifierListener {
    public MdidListener.IdsCallback callback;

    public MdidListener(MdidListener.IdsCallback callback) {
        this.callback = callback;
    }

    public void OnSupport(boolean isSupport, IdSupplier idid) {
        // Nothing is recorded when the SDK passes no supplier or no callback was set.
        if (idid != null && this.callback != null) {
            String oaid = idid.getOAID();
            String vaid = idid.getVAID();
            String aaid = idid.getAAID();
            MdidListener.IdsCallback callback2 = this.callback;
            callback2.getInfo().isSupport = isSupport;
            callback2.getInfo().oaid = oaid;
            callback2.getInfo().vaid = vaid;
            callback2.getInfo().aaid = aaid;
            callback2.getInfo().timeStamp = System.currentTimeMillis();
            // getInfo is called once per field, so the callback must return the same record every
            // time; the one built in initMdidSdk does.
            callback2.getInfo().sdkSign = OaidInfo.buildFingerprintTag(callback2.getManager().appContext);
            OaidManager.saveAndNotify(callback2.getManager(), callback2.getManager().appContext, callback2.getInfo());
        }

    }

    // Supplies the info record to fill and the manager that stores it.
    public interface IdsCallback {
        OaidInfo getInfo();

        OaidManager getManager();
    }
}
