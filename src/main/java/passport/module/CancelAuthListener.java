package passport.module;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

/**
 * Listener of the QR-scan cancel request (token_login_cancel): nobody waits for the answer, so it
 * is only logged.
 */
public class CancelAuthListener implements ResponseListener {
    @Override
    public void onSuccess(Object response) {
        PassportHelper.log("passportModule", "cancel auth from QR scan answered: " + response);
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.log("passportModule", "cancel auth from QR scan failed: " + error);
    }
}
