/*
 * Supplies the values the communication layer asks for and reads each from FingerPrintManager's
 * cache after FpOuterUtils.init(). getDeviceId and getUserAgent return the same cached
 * fingerprint. getEnvInfo returns cached environment info only when FpOuterUtils reports a
 * license. requestLogin starts the callback-based fingerprint request.
 */
package app.fingerprint;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;

import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import fingerprint.util.FpOuterUtils;
import app.debuglog.DebugLog;

/**
 * Fingerprint module provider
 */
public abstract class FingerprintProvider extends FingerprintCommunication {

    public String getEnvInfo() {
        Context context = QyContext.g();
        FpOuterUtils.init();
        String envInfo = "";
        // When unlicensed the result is an empty string, not null.
        if (!FpOuterUtils.isLicensed()) {
        } else {
            envInfo = FingerPrintManager.getInstance().getCachedEnvInfo(context);
            DebugLog.debug("FpOuterUtils-->", "getCachedEnvInfo result is : " + envInfo);
        }
        return envInfo;
    }

    @Override
    public String getDeviceId() {
        String dfp;
        Context context = QyContext.g();
        FpOuterUtils.init();
        dfp = FingerPrintManager.getInstance().getCachedFingerPrint(context);
        DebugLog.debug("FpOuterUtils-->", "getCachedDfp result is : " + dfp);
        return dfp;
    }

    @Override
    public String getUserAgent() {
        String dfp;
        Context context = QyContext.g();
        FpOuterUtils.init();
        dfp = FingerPrintManager.getInstance().getCachedFingerPrint(context);
        DebugLog.debug("FpOuterUtils-->", "getSpCachedDfp result is : " + dfp);
        return dfp;
    }

    /**
     * The callback may be null; CallbackWrapper checks it before forwarding.
     */
    @Override
    public void requestLogin(Callback callback) {
        // The result is stored to file, logged and passed to the given callback.
        FpOuterUtils.getFingerPrint(QyContext.g(), new CallbackWrapper(this, callback));
    }
}
