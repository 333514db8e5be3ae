/*
 * Starts the phone login once the code input reports a complete code, but only in the fallback
 * flow marked by limit 30. It uses the selected account's token, the area code kept in smsToken,
 * and the phone. Any other limit ignores the input.
 */
package app.ui.multiaccount;

import agent.response.LoginState;
import d.a.k.phone.PhoneManager;
import psdk.view.PVCE;

public class VerifyInputListener implements PVCE.InputFinishListener {
    public final SmsVerifyDialog dialog;

    public VerifyInputListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInputFinished(String code) {
        if (dialog.limit == 30) {
            // 短信登录兜底
            String areaCode = dialog.smsToken;
            String phone = dialog.phone;
            PhoneManager manager = new PhoneManager();
            // This reads selectedAccount directly, so it relies on MultiAccountDialog having
            // recorded an account before this flow began.
            manager.loginWithPhone(LoginState.Holder.INSTANCE.selectedAccount.token, code, areaCode,
                    phone, new SendVcodeCallback(dialog, manager));
        }
    }
}
