/*
 * Receives the Set-Cookie list of the auth-cookie request. A non-empty list goes to a
 * CookieSyncTask on a background job tagged "Passport", which writes the cookies and then reports
 * to the same delegate. A null or empty list, or any error, is logged and passed to the manager's
 * reportError.
 */
package passport.login;

import app.account.flow.ResultCallback;

import app.common.text.util.BundleFactory;

import app.jobs.ThreadUtils2;

import java.util.List;

public class CookieAcquireCallback implements ResultCallback {

    public final LoginManager manager;
    public final ResultCallback delegate;

    public CookieAcquireCallback(LoginManager manager, ResultCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object result) {
        List data = (List) result;
        if (data != null && data.size() != 0) {
            ThreadUtils2.execute(new CookieSyncTask(manager, data, delegate), "Passport");
        } else {
            onError("response header without Set-cookie");
        }
    }

    @Override
    public void onError(String msg) {
        BundleFactory.logWithTag("acquire authcookie2 failed, msg is : ", msg, "PBLoginMgr---> ");
        manager.reportError(delegate, msg);
    }
}
