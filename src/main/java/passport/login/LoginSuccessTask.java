/*
 * Applies the login cookies from the user's LoginResponse on the thread that runs this task, then
 * posts sendLoginSuccessCallback to StringUtils.handler, so listeners hear of success only after
 * the cookies are set.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util5.StringUtils;

/**
 * 登陆成功后的后置任务
 */
public class LoginSuccessTask implements Runnable {

    public final UserInfo userInfo;
    public final boolean autoLogin;
    public final Task callback;
    public final LoginManager manager;

    /**
     * autoLogin and callback are passed unchanged to sendLoginSuccessCallback.
     */
    public LoginSuccessTask(LoginManager manager, UserInfo userInfo, boolean autoLogin, Task callback) {
        this.manager = manager;
        this.userInfo = userInfo;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public void run() {
        final UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        manager.setLoginCookies(loginResponse);
        StringUtils.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.sendLoginSuccessCallback(autoLogin, callback);
            }
        });

    }

}
