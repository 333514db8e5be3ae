/*
 * Handles the result of the AccountVerifier.requestVerify call that VerifyCodeResultCallback
 * starts for page action 9. On cancel it calls startVerifyWithPhone on that same verifier with the
 * stored area code and number. On error it hides loading, then shows either a login error dialog
 * with the server message when a code is present, or a network-failure toast when the code is null
 * or empty.
 */
package app.phoneverify.sms;

import android.text.TextUtils;

import com.iqiyi.beat.R;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.MessageCallback;

public class SmsDialogCallback implements MessageCallback {
    public final EmailCodeVerifyUI fragment;
    public final AccountVerifier smsSender;
    public final String areaCode;
    public final String phoneNumber;

    public SmsDialogCallback(EmailCodeVerifyUI fragment, AccountVerifier apiWrapper, String areaCode, String phoneNumber) {
        this.fragment = fragment;
        this.smsSender = apiWrapper;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onCancel(String result) {
        // The verifier passed in at construction is reused here, so the follow-up request runs on
        // the same instance as the first one.
        this.smsSender.startVerifyWithPhone(this.fragment.host, this.areaCode, this.phoneNumber);
    }

    @Override
    public void onError(String code, String msg) {
        this.fragment.host.dismissLoading();
        if (!TextUtils.isEmpty(code)) {
            PassportHelper.showLoginErrorDialog(this.fragment.host, msg, null);
        } else {
            PassportUtils.showToastResId(this.fragment.host, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
