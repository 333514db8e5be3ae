/*
 * Handles the verifyPhoneWithCode result that PhoneVerifyHelper.handleActivityResult requests
 * after a slide check with request code 100. Cancel starts phone verification for the stored
 * number. G00000 reruns the helper's check. Other codes show an error dialog, or a network toast
 * when the code is empty.
 */
package d.a.p.verify;

import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;

public class CheckResultCallback implements MessageCallback {
    public final AccountVerifier verifier;
    public final String areaCode;
    public final String phoneNumber;
    public final SimpleCallback callback;
    public final PhoneVerifyHelper helper;

    public CheckResultCallback(PhoneVerifyHelper phoneVerifyHelper, AccountVerifier accountVerifier, String verifyCode, String verifyNumber, SimpleCallback simpleCallback) {
        helper = phoneVerifyHelper;
        verifier = accountVerifier;
        areaCode = verifyCode;
        phoneNumber = verifyNumber;
        callback = simpleCallback;
    }

    @Override
    public void onCancel(String biz) {
        verifier.startVerifyWithPhone(helper.ui, areaCode, phoneNumber);
    }

    @Override
    public void onError(String code, String error) {
        if ("G00000".equals(code)) {
            // Action 9 and the helper's stored email are reused; the caller's callback runs only
            // if handleVerifyState reaches authType 8.
            helper.prepareVerify(areaCode, phoneNumber, helper.email, 9, new SimpleCallback() {
                @Override
                public void onDone() {
                    helper.notifyCallback(callback);
                }
            });
        } else if (!TextUtils.isEmpty(code)) {
            helper.ui.dismissLoading();
            PassportHelper.showLoginErrorDialog(helper.ui, error, null);
        } else {
            // An empty code shows a network toast rather than an error dialog.
            helper.ui.dismissLoading();
            PassportUtils.showToastResId(helper.ui, R.string.psdk_tips_network_fail_and_try);
        }
    }

}
