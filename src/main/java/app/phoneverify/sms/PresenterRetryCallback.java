package app.phoneverify.sms;

import app.api.DoneCallback;

/**
 * Reopens the inspect step when its operation completes.
 */
public class PresenterRetryCallback implements DoneCallback {
    public final PhoneVerifyController presenter;

    public PresenterRetryCallback(PhoneVerifyController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        presenter.showInspect();
    }
}
