/*
 * Supplies the fingerprint SDK with empty identity values. Device id, iqid, oaid, user id and auth
 * cookie all return empty strings whatever the context, and the server choice is
 * DfpServerUrlEnum.DEFAULT. FingerPrintConfig uses it as the default info source.
 */
package fingerprint.config;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

public class DefaultFingerPrintInfo implements IFingerPrintInfo {
    @Override
    public String getDeviceId(Context context) {
        return "";
    }

    @Override
    public String getIqid(Context context) {
        return "";
    }

    @Override
    public String getOaid(Context context) {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getAuthCookie() {
        return "";
    }

    @Override
    public DfpServerUrlEnum getServerUrl() {
        return DfpServerUrlEnum.DEFAULT;
    }
}
