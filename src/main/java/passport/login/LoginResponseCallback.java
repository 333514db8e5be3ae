/*
 * Forwards a non-null LoginResponse to the delegate's onSuccess and turns a null response into the
 * delegate's onFailed(null); a null delegate makes both paths do nothing.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.util.ResponseListener;

/**
 * 判断有效用户信息回调
 */
public class LoginResponseCallback implements ResponseListener {

    public final ResponseListener delegate;

    public LoginResponseCallback(LoginManager manager, ResponseListener delegate) {
        this.delegate = delegate;

    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse loginResponse = (UserInfo.LoginResponse) result;
        if (loginResponse != null) {
            if(delegate != null)
            delegate.onSuccess(loginResponse);
        } else {
            onFailed(null);
        }
    }

    @Override
    public void onFailed(Object result) {
        // The failure payload is not forwarded; the delegate always receives null.
        if (delegate != null)
            delegate.onFailed(null);
    }
}
