/*
 * Supplies every input LoginController reads: phone, area code, codes, vcode action, flags,
 * handler and host activity. It also provides the UI actions the controller drives. isActive,
 * combined with the controller's null check, decides whether late callbacks still act.
 */
package app.login.control;

import passport.lite.ui.CountdownHandler;

import app.ui.page.PhoneAccountPage;
import app.lite.ui.base.FragmentStackActivity;

public interface LoginView {
    CountdownHandler getHandler();

    FragmentStackActivity getHostActivity();

    void dismissLoading();

    void onLoginFinish();

    void showLoadingText(String text);

    String getPhoneNumber() ;

    int getVcodeAction();

    String getAreaCode() ;

    String getVerifyCode() ;

    String getAuthCode();

    PhoneAccountPage getPingbackInfo();

    String getBizId();

    String getHiddenPhoneNum();

    boolean isInspectFlag();

    /**
     * When this returns false, every callback handler in this package that checks it returns early
     * without touching the view.
     */
    boolean isActive();

    void finishPage();

    boolean isPhoneVerifyAllowed();

    boolean isAgreementChecked();
}
