/*
 * Receives the fingerprint SDK's success or failure for a FingerPrintExBean request and writes a
 * debug line in both cases. It sends a passport log line only when the bean carries an
 * extraHelper. The result itself is neither passed on nor stored.
 */
package app.fingerprint;

import com.velreren.security.fingerprint.action.Callback;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

import app.authcheck.PassportHelper;
import app.debuglog.DebugLog;

public class FingerprintCallback implements Callback {

    public final FingerPrintExBean exBean;

    /**
     * The module argument is ignored. The bean must be non-null, because both callbacks read its
     * extraHelper.
     */
    public FingerprintCallback(FingerprintModule module, FingerPrintExBean fingerPrintExBean) {
        this.exBean = fingerPrintExBean;
    }

    @Override
    public void onSuccess(Object obj) {
        String dfp = (String) obj;
        if (exBean.extraHelper != null) {
            // 指纹：发送passport中指纹获取成功日志
            PassportHelper.logPassport("GphoneClient", "[FingerPrint] getFingerPrint success!");
        }
        DebugLog.debug("fingerprintModule", "getCachedDfpOrDoRequest success : " + dfp);
    }

    @Override
    public void onFailed(Object obj) {
        String data = (String) obj;
        if (exBean.extraHelper != null) {
            // 指纹：发送passport中指纹获取失败日志
            PassportHelper.logPassport("GphoneClient", "[FingerPrint] getFingerPrint failed!");
        }
        DebugLog.debug("fingerprintModule", "getCachedDfpOrDoRequest onFailed : " + data);
    }
}
