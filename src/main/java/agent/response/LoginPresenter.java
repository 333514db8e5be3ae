/*
 * Drives a password login for a LoginView: login shows the loading state and hands the form values
 * to PassportApiHelper together with an inner LoginListener. That listener forwards every event to
 * the view, reading the view field at call time, so a view swapped in later receives the events.
 * handleResponse is the generic error path: it hides loading and reports the response's code and
 * message as an error.
 */
package agent.response;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.model.CheckEnvResult;
import passport.module.PassportApiHelper;

public class LoginPresenter implements AuthListener {
    public final LoginListener listener;
    /**
     * Not final and read on each listener event; it must be non-null before any event arrives,
     * since every forward dereferences it.
     */
    public LoginView view;

    public LoginPresenter(LoginView view) {
        listener = new LoginListener() {
            @Override
            public void handleResponse(UserInfo.LoginResponse response) {
                LoginPresenter.this.view.hideLoading();
                // A null response is still reported, as onError with empty code and message, e.g.
                // onError("", "").
                String msg = "";
                String code = "";
                if (response != null) {
                    msg = response.msg;
                    code = response.code;
                }
                LoginPresenter.this.view.onError(code, msg);
            }

            @Override
            public void hideLoading() {
                LoginPresenter.this.view.hideLoading();
            }

            @Override
            public void onTokenSet() {
                LoginPresenter.this.view.onTokenSet();
            }

            @Override
            public void onSecurityCheck() {
                LoginPresenter.this.view.onSecurityCheck();
            }

            @Override
            public void onNewDevice() {
                LoginPresenter.this.view.onNewDevice();
            }

            @Override
            public void onLoginError() {
                LoginPresenter.this.view.onLoginError();
            }

            @Override
            public void onCodeError(String code) {
                LoginPresenter.this.view.onCodeError(code);
            }

            @Override
            public void onVerifySuccess() {
                LoginPresenter.this.view.onVerifySuccess();
            }

            @Override
            public void showNotice(CheckEnvResult info) {
                LoginPresenter.this.view.showNotice(info);
            }

            @Override
            public void showMessage(String msg) {
                LoginPresenter.this.view.showMessage(msg);
            }

            @Override
            public void showCodeMessage(String code, String msg) {
                LoginPresenter.this.view.showCodeMessage(code, msg);
            }
        };
        this.view = view;
    }

    public void login(String areaCode, String phone, String password, String token) {
        view.showLoading();
        // Argument order differs from this method's: phone and password come before the area code,
        // followed by an empty string and the token.
        PassportApiHelper.loginWithPassword(phone, password, areaCode, "", token, listener);
    }
}
