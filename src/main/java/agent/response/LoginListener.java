/*
 * Events a login request reports back to its caller: raw responses, loading state, moves to the
 * token, security-check, new-device and verify steps, and messages to show.
 */
package agent.response;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.model.CheckEnvResult;

public interface LoginListener {
    void handleResponse(UserInfo.LoginResponse response);
    
    void hideLoading();
    
    void onTokenSet();
    
    void onSecurityCheck();
    
    void onNewDevice();
    
    void onLoginError();
    
    void onCodeError(String code);
    
    void onVerifySuccess();

    void showNotice(CheckEnvResult info);

    void showMessage(String msg);

    void showCodeMessage(String code, String msg);
}
