/*
 * Receives the JSON result of the simType 3 phone fetch started by SdkInitTask and logs it. It
 * then forwards the result, with request code 45073 and its start time, to
 * MobileLoginManager.postResult, which posts it to the wrapped callback.
 */
package d.a.p.p.mobilelogin;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;

public class TelecomResultCallback extends Callback {
    public final MobileLoginManager manager;
    public final Callback callback;
    public final long startTime;
    public TelecomResultCallback(MobileLoginManager manager, Callback callback, long startTime) {
        this.manager = manager;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject jsonSuccess = (JSONObject) success;
        PassportHelper.logPassport("PsdkMobileLogin--->", String.valueOf(jsonSuccess));
        MobileLoginManager.postResult(manager, 45073, jsonSuccess, 3, callback, startTime);
    }
}
