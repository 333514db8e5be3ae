package zalvofen.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

/**
 * Answer of opt_login.action (the one-time key a sister app handed over, PassportUtils.doOptLogin):
 * on A00000 the auth cookie it carries logs the user in; any other code, or no answer, reaches the
 * caller's callback as a failure. An automatic login (no page open) does not announce the new
 * user to the modules until the user info is in.
 */
public final class ZalvofenLoginCallback implements ResponseListener {

    public final boolean isAutoLogin;
    public final SimpleCallback callback;

    public ZalvofenLoginCallback(boolean isAutoLogin, SimpleCallback callback) {
        this.isAutoLogin = isAutoLogin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse response = (UserInfo.LoginResponse) result;
        if (response != null && "A00000".equals(response.code)) {
            PassportHelper.loginInternal(response.cookie_qencry, !isAutoLogin, "opt_login", false, callback);
        } else if (callback != null) {
            callback.onFailure(response == null ? "" : response.code, response == null ? "" : response.msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.logPassport("QYZalvofen: ", "opt_login failed: " + error);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
