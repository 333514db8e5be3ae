/*
 * Adapts a fingerprint SDK callback onto a module-communication callback. On success it forwards
 * the string result, writes it to a file under the key "BI_FINGER_PRINT" and logs it. On failure
 * it only forwards and logs.
 */
package app.fingerprint;

import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

public class CallbackWrapper implements com.velreren.security.fingerprint.action.Callback {
    public final org.velreren.video.module.icommunication.Callback callback;

    /**
     * The provider argument is not stored; only the outer callback is kept, and it may be null.
     */
    public CallbackWrapper(FingerprintProvider fingerprintProvider, org.velreren.video.module.icommunication.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast expects the SDK to deliver a String; any other type throws ClassCastException
        // before anything is forwarded.
        String data = (String) obj;
        if (this.callback != null) {
            this.callback.onSuccess(data);
        }
        PassportUtils.putStringInFile(QyContext.g(), "BI_FINGER_PRINT", data, "bi4sdk", false);
        DebugLog.debug("fingerprintModule", "getCachedDfpOrDoRequest success : " + data);
    }

    @Override
    public void onFailed(Object obj) {
        String data = (String) obj;
        if (this.callback != null) {
            this.callback.onFail(data);
        }
        DebugLog.debug("fingerprintModule", "getCachedDfpOrDoRequest onFailed : " + data);
    }
}
