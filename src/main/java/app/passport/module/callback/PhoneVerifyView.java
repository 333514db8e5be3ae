package app.passport.module.callback;

/**
 * What the phone-verify page (LiteVerifyPhoneUI) asks of the controller behind it: send the SMS
 * check for the typed number, go back to typing another number, and show the manual-inspection
 * state.
 */
public interface PhoneVerifyView {
    void sendSmsCode();

    void changeAccount();

    void showInspect();
}
