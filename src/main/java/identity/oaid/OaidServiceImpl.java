/*
 * Server side of IOaidInterface inside OaidService. Each getter first calls dispatchCachedInfo and
 * then reads the id from the service's current record, returning an empty string when no record
 * exists yet.
 */
package identity.oaid;

import org.velreren.video.util.oaid.OaidInfo;
import org.velreren.video.util.oaid.OaidService;

public class OaidServiceImpl extends IOaidInterface.OaidServiceStub {
    public final OaidService service;

    public OaidServiceImpl(OaidService service) {
        this.service = service;
    }

    public String getOaid() {
        OaidService.dispatchCachedInfo(service);
        OaidInfo info = this.service.oaidSdk.oaidInfo;
        return info != null ? info.oaid : "";
    }

    public String getVaid() {
        OaidService.dispatchCachedInfo(service);
        OaidInfo info = this.service.oaidSdk.oaidInfo;
        return info != null ? info.vaid : "";
    }

    public String getAaid() {
        OaidService.dispatchCachedInfo(service);
        OaidInfo info = this.service.oaidSdk.oaidInfo;
        return info != null ? info.aaid : "";
    }

    public void registerCallback(IOpenDeviceIdCallback callback) {
        // Null callbacks are ignored, so a null binder sent by the client registers nothing.
        if (callback != null) {
            this.service.callbackList.register(callback);
        }

    }

    public void unregisterCallback(IOpenDeviceIdCallback callback) {
        if (callback != null) {
            this.service.callbackList.unregister(callback);
        }

    }
}
