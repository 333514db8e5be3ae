package agent.response;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.agent.model.VerifyInfo;

/**
 * Result hooks for password login. Implementations are called from MobileLoginCallback and
 * LoginVerifyListener.
 */
public interface LoginListener {
    void handleResponse(UserInfo.LoginResponse response);
    
    void hideLoading();
    
    void onTokenSet();
    
    void onSecurityCheck();
    
    void onNewDevice();
    
    void onLoginError();
    
    void onCodeError(String code);
    
    void onVerifySuccess();

    void showNotice(VerifyInfo info);

    void showMessage(String msg);

    void showCodeMessage(String code, String msg);
}
