/*
 * When the controller's async step finishes, hides the activity's loading indicator and then shows
 * the inspect view through showInspect.
 */
package app.phoneverify.sms;

import d.a.p.verify.SimpleCallback;

public class PresenterDoneCallback implements SimpleCallback {
    public final PhoneVerifyController presenter;

    public PresenterDoneCallback(PhoneVerifyController phoneVerifyController) {
        this.presenter = phoneVerifyController;
    }

    @Override
    public void onDone() {
        this.presenter.activity.dismissLoading();
        this.presenter.showInspect();
    }
}
