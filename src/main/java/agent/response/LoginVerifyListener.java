/*
 * Finishes a login after the user-info fetch that follows a successful response: completion hides
 * loading and signals verify success, failure rewrites the kept response's code and message before
 * passing it to handleResponse, and cancellation passes null.
 */
package agent.response;

import com.iqiyi.passportsdk.model.UserInfo;

import app.account.flow.SimpleCallback;

/**
 * 登录验证流程
 *
 */
public class LoginVerifyListener implements SimpleCallback {
    public final LoginListener listener;
    public final UserInfo.LoginResponse response;

    public LoginVerifyListener(VerificationManager manager, LoginListener listener, UserInfo.LoginResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.hideLoading();
            listener.onVerifySuccess();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        if (listener != null) {
            // Mutates the response object held since construction, so its earlier code and message
            // are lost.
            response.code = code;
            response.msg = msg;
            listener.handleResponse(response);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.handleResponse(null);
        }
    }
}
