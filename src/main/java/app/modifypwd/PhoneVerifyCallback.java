/*
 * Receives the outcome of the entrance page's first phone check. onCancel carries a phone number:
 * it is saved in phoneNumber2 and an account environment check runs for it, handled by
 * EntranceQueryCallback. onError dismisses loading and resets the entrance layout.
 */
package app.modifypwd;

import app.authcheck.PassportHelper;
import passport.module.PassportApiHelper;
import app.account.phone.LoginNavigator;
import d.a.p.verify.MessageCallback;
import app.lite.ui.base.BaseAccountActivity;

public class PhoneVerifyCallback implements MessageCallback {

    public final ModifyPwdEntranceUI entrance;

    public PhoneVerifyCallback(ModifyPwdEntranceUI entrance) {
        this.entrance = entrance;
    }

    @Override
    public void onCancel(String phoneNumber) {
        entrance.phoneNumber2 = phoneNumber;
        BaseAccountActivity host = entrance.host;
        // Loading stays visible through the second request until EntranceQueryCallback dismisses
        // it.
        host.showLoading(null, true);
        PassportApiHelper.checkAccountEnv(phoneNumber, "", "", PassportHelper.getSourceType(8), new EntranceQueryCallback(entrance));
    }

    @Override
    public void onError(String text, String reason) {
        entrance.host.dismissLoading();
        entrance.resetLayout();
    }
}
