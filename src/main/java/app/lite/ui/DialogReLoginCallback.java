/*
 * Callback that reacts only to failure: it opens the re-login guide screen on the stored activity.
 * Completion and cancel do nothing.
 */
package app.lite.ui;

import org.velreren.android.video.ui.account.PassportTestActivity;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;

import app.account.flow.SimpleCallback;

public class DialogReLoginCallback implements SimpleCallback {
    public final PassportTestActivity activity;

    public DialogReLoginCallback(PassportTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure(String code, String msg) {
        // The message is passed before the code, the reverse of this method's parameter order.
        GuideReLoginActivity.startReLogin(this.activity, msg, code);
    }

    @Override
    public void onCancel() {

    }
}
