/*
 * Adapter that passes the SDK's string result straight to CuccLoginHelper.notifyResult with the
 * stored callback.
 */
package d.a.p.p.mobilelogin;

import org.velreren.video.module.icommunication.Callback;

public final class CuccTokenListener implements app.unicom.sdk.login.core.ResultListener {

    public CuccTokenListener(Callback callback) {
        this.callback = callback;
    }

    public final Callback callback;

    @Override
    public void onResult(String result) {
        CuccLoginHelper.notifyResult(callback, result);
    }

}
