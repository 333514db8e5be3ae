/*
 * On completion, renews the auth cookie through LoginManager and passes a DialogReLoginCallback,
 * so a failed renewal also ends on the re-login guide. A failure here opens that guide directly,
 * and cancel does nothing.
 */
package app.lite.ui;

import org.velreren.android.video.ui.account.PassportTestActivity;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;

import app.lite.ui.PassportUtils;
import passport.login.LoginManager;
import app.account.flow.SimpleCallback;

public class GuideReLoginCallback implements SimpleCallback {
    public final PassportTestActivity activity;

    public  GuideReLoginCallback(PassportTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        String cookie = PassportUtils.getCookieQencry();
        DialogReLoginCallback callback = new DialogReLoginCallback(this.activity);
        // The renewal's own completion and cancel are ignored by DialogReLoginCallback, so only
        // its failure leads anywhere.
        LoginManager.getInstance().renewAuthCookie(cookie, callback, false);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        GuideReLoginActivity.startReLogin(this.activity, errorMessage, errorCode);
    }

    @Override
    public void onCancel() {
    }
}
