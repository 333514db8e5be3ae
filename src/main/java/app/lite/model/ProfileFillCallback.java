/*
 * Adapts a SimpleCallback login result to a LoginListener. On completion it copies profile-choice
 * fields from the shared LoginState response onto the logged-in user's LoginResponse, then reports
 * finish. Cancel and failure both reach the listener as onFailure.
 */
package app.lite.model;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.account.flow.SimpleCallback;
import agent.response.LoginState;

public final class ProfileFillCallback
    implements SimpleCallback {

    public final LoginListener listener;

    public ProfileFillCallback(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        listener.onFailure("", "");
    }

    @Override
    public void onComplete() {
        LoginState state = LoginState.Holder.INSTANCE;
        UserInfo.LoginResponse response = PassportHelper.getUserInfo().getLoginResponse();
        // Each field is copied only when the shared state holds a non-empty value. A null or empty
        // string in LoginState therefore leaves the user's existing value in place; for example,
        // an empty bind_type keeps the old bind_type.
        if (!TextUtils.isEmpty(state.loginResponse.choose_content)) {
            response.choose_content = state.loginResponse.choose_content;
        }
        if (!TextUtils.isEmpty(state.loginResponse.privilege_content)) {
            response.privilege_content = state.loginResponse.privilege_content;
        }
        if (!TextUtils.isEmpty(state.loginResponse.accept_notice)) {
            response.accept_notice = state.loginResponse.accept_notice;
        }
        if (!TextUtils.isEmpty(state.loginResponse.bind_type)) {
            response.bind_type = state.loginResponse.bind_type;
        }
        listener.onFinish();
    }

    @Override
    public void onFailure(String code, String msg) {
        listener.onFailure(code, msg);
    }
}
