/*
 * Screen-side callbacks of the password login; LoginPresenter shows and hides loading and forwards
 * each LoginListener event to the matching method here.
 */
package agent.response;

import app.passport.model.CheckEnvResult;

public interface LoginView {
    void showNotice(CheckEnvResult result);
    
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
