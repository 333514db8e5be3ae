/*
 * Wraps a callback. When the wrapped login step completes, it copies the choose, privilege, notice
 * and bind-type fields from the login response cached in LoginState into the current user info's
 * login response, then passes completion on.
 */
package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import agent.response.LoginState;
import app.authcheck.PassportHelper;

/*
    将缓存的登录结果中的部分字段拷贝到当前用户信息中
     */
public class UserInfoSyncListener implements SimpleCallback {
    public final SimpleCallback callback;

    public UserInfoSyncListener(FingerprintManager2 fingerprintManager2, SimpleCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onComplete() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        UserInfo.LoginResponse response = LoginState.Holder.INSTANCE.loginResponse;
        loginResponse.choose_content = response.choose_content;
        loginResponse.privilege_content = response.privilege_content;
        loginResponse.accept_notice = response.accept_notice;
        loginResponse.bind_type = response.bind_type;
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Failures are reported to the wrapped callback as a cancel, so their code and message are
     * dropped.
     */
    @Override
    public void onFailure(String code, String msg) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
