/*
 * On completion, calls the controller's showInspect directly, without first dismissing a loading
 * indicator as PresenterDoneCallback does.
 */
package app.phoneverify.sms;

import d.a.p.verify.SimpleCallback;

public class PresenterRetryCallback implements SimpleCallback {
    public final PhoneVerifyController presenter;

    public PresenterRetryCallback(PhoneVerifyController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        presenter.showInspect();
    }
}
