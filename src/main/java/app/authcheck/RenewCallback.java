/*
 * Handles the result of the start-up cookie renewal. Success, failure and cancel each mark
 * AuthChecker's first run finished, which lets later refreshes run. On a failure with a relogin
 * code it also starts the relogin screen.
 */
package app.authcheck;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;

public final class RenewCallback implements SimpleCallback {

    @Override
    public void onComplete() {
        PassportHelper.logPassport("AuthChecker-->", "renewAuthCookie success");
        AuthChecker.setFirstInitEnd(true);
    }

    @Override
    public void onFailure(String code, String msg) {
        if (AuthChecker.isReLoginCode(code)) {
            GuideReLoginActivity.startReLogin(null, msg, code);
        }
        PassportHelper.logPassport("AuthChecker-->", "renewAuthCookie failed: " + code);
        AuthChecker.setFirstInitEnd(true);
    }

    @Override
    public void onCancel() {
        AuthChecker.setFirstInitEnd(true);
    }
}
