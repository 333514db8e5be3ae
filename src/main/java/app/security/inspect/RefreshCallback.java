/*
 * Callback that finishes verification on the activity whatever the outcome: completion, failure
 * and cancel each call LoginNavigator.finishVerify with the showDialog flag fixed at construction,
 * and the failure code and message are ignored.
 */
package app.security.inspect;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.AnimatableLifecycleBase;

public final class RefreshCallback implements SimpleCallback {
    public final AnimatableLifecycleBase activity;
    public final boolean showDialog;

    public RefreshCallback(AnimatableLifecycleBase activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onComplete() {
        LoginNavigator.finishVerify(this.activity, this.showDialog);
    }

    @Override
    public void onFailure(String code, String msg) {
        LoginNavigator.finishVerify(this.activity, this.showDialog);
    }

    @Override
    public void onCancel() {
        LoginNavigator.finishVerify(this.activity, this.showDialog);
    }
}
