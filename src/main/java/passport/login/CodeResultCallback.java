/*
 * Turns a passport response into one of three SimpleCallback outcomes: a re-login code becomes
 * onFailure, optionally after logging the user out; any other code becomes onComplete; a failed
 * request becomes onCancel.
 */
package passport.login;

import app.account.flow.SimpleCallback;

import app.authcheck.AuthChecker;

import app.authcheck.PassportHelper;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class CodeResultCallback implements ResponseListener {

    public final LoginManager manager;
    /**
     * When true, a re-login code also logs the user out before the delegate hears of it.
     */
    public final boolean notify;
    public final SimpleCallback delegate;

    public CodeResultCallback(LoginManager loginManager, boolean notify, SimpleCallback callback) {
        this.manager = loginManager;
        this.notify = notify;
        this.delegate = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        String code = response.optString("code");
        String message = response.optString("msg");
        if (AuthChecker.isReLoginCode(code)) {
            if (notify) {
                PassportHelper.logoutUser(true);
            }

            delegate.onFailure(code, message);
        } else {
            // Any code that isReLoginCode rejects ends here, because no success code is checked.
            delegate.onComplete();
        }

    }

    @Override
    public void onFailed(Object response) {
        delegate.onCancel();
    }
}
