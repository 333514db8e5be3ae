/*
 * Handles a response whose result is a bare status code. On A00000 it logs in again with the
 * current user's cookie and hands the outcome to a UserInfoSyncListener built from the same
 * manager and callback. Any other code calls onFailure with a null message, and a network failure
 * becomes onCancel.
 */
package app.account.flow;

import app.passport.util.ResponseListener;
import zalvofen.client.UserSession;
import app.authcheck.PassportHelper;

public class CookieCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public CookieCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        String code = (String) result;
        FingerprintManager2 manager = this.manager;
        SimpleCallback callback = this.callback;
        if ("A00000".equals(code)) {
            PassportHelper.loginWithCallback(UserSession.getInstance().currentUser.getLoginResponse().cookie_qencry, new UserInfoSyncListener(manager, callback));
        } else if (callback != null) {
            callback.onFailure(code, null);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
