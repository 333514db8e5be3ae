package agent.response;

import passport.core.agent.model.VerifyInfo;

/**
 * Screen operations driven by LoginPresenter.
 */
public interface LoginView {
    void showNotice(VerifyInfo result);
    
    void showMessage(String code);
    
    void showCodeMessage(String code, String msg);
    
    void showLoading();
    
    void hideLoading();
    
    void onVerifySuccess();
    
    void onCodeError(String code);
    
    void onLoginError();
    
    void onError(String code, String msg);
    
    void onTokenSet();
    
    void onSecurityCheck();
    
    void onNewDevice();
}
