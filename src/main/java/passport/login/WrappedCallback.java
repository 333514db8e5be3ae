/*
 * Passes SimpleCallback events through to a delegate, logging the user out first on every failure;
 * complete and cancel are forwarded unchanged, and a null delegate is tolerated.
 */
package passport.login;

import app.account.flow.SimpleCallback;

import app.authcheck.PassportHelper;

public class WrappedCallback implements SimpleCallback {
    public final SimpleCallback delegate;
    public final LoginManager manager;

    public WrappedCallback(LoginManager manager, SimpleCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onComplete() {
        if (delegate != null) {
            delegate.onComplete();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // The logout happens before the delegate runs, and even when the delegate is null.
        PassportHelper.logoutUser(true);
        if (delegate != null) {
            delegate.onFailure(code, msg);
        }
    }

    @Override
    public void onCancel() {
        if (delegate != null) {
            delegate.onCancel();
        }

    }
}
