package identity.oaid;

import android.content.Context;

import org.velreren.video.util.oaid.OaidInfo;

/**
 * The device's OAID as last stored by OaidManager (from the vendor's id service or the MDID SDK);
 * empty while none was obtained.
 */
public final class OaidHelper {

    private OaidHelper() {
    }

    public static String getOaid(Context context) {
        OaidInfo info = context == null ? null : OaidManager.loadStoredInfo(context);
        return info == null || info.oaid == null ? "" : info.oaid;
    }
}
