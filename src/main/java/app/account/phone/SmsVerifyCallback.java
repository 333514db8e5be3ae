/*
 * Receives the result of the phone-with-code verification started by LiteLoginUi.showErrorMessage.
 * onCancel starts phone verification with the phone and area code kept from construction. onError
 * hides loading and shows either an error dialog or a network-failure toast.
 */
package app.account.phone;

import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.MessageCallback;
import framework.core.ui.widget.ToastUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SmsVerifyCallback implements MessageCallback {
    public final AccountVerifier verifyTask;
    public final LiteAccountActivity activity;
    public final String phone;
    public final String areaCode;
    public SmsVerifyCallback(LiteLoginUi handler, AccountVerifier verifyTask, LiteAccountActivity activity, String number, String dataCode) {
        this.verifyTask = verifyTask;
        this.activity = activity;
        this.phone = number;
        this.areaCode = dataCode;
    }

    /**
     * 成功
     */
    @Override
    public void onCancel(String code) {
        // Continues by starting verification with the activity, phone and area code captured in
        // the constructor.
        verifyTask.startVerifyWithPhone(activity, phone, areaCode);
    }

    /**
     * 失败
     */
    @Override
    public void onError(String code, String msg) {
        activity.dismissLoading();
        // A non-empty code shows the message in a login error dialog; an empty or null code shows
        // the network-failure toast instead.
        if (!TextUtils.isEmpty(code)) {
            PassportHelper.showLoginErrorDialog(activity, msg, null);
        } else {
            ToastUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
