package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

/**
 * Answer of a login request sent by FingerprintManager2.executeLoginRequest (parsed by
 * LoginResponseParser): on A00000 the auth cookie it carries logs the user in under the given
 * source, notifying the modules when notify is set; any other code, or no answer, reaches the
 * callback as a failure or a cancel.
 */
public final class LoginRequestCallback implements ResponseListener {

    public final FingerprintManager2 manager;
    public final String source;
    public final boolean notify;
    public final SimpleCallback callback;

    public LoginRequestCallback(FingerprintManager2 manager, String source, boolean notify, SimpleCallback callback) {
        this.manager = manager;
        this.source = source;
        this.notify = notify;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse response = (UserInfo.LoginResponse) result;
        if (response != null && "A00000".equals(response.code)) {
            PassportHelper.loginInternal(response.cookie_qencry, notify, source, false, callback);
        } else if (callback != null) {
            callback.onFailure(response == null ? "" : response.code, response == null ? "" : response.msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
