/*
 * Handles the server's reply after the dialog submits an SMS code. A failure hides loading, toasts
 * the error when it is a String or a network message otherwise, and clears the code input. A
 * success resets the shared retry counter to zero and passes the returned string to the
 * PhoneManager, with a LoginSmsCallback that reports back to the same dialog.
 */
package app.ui.multiaccount;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneManager;

public class SendVcodeCallback implements ResponseListener {

    public final SmsVerifyDialog page;
    public final PhoneTag callback;

    public SendVcodeCallback(SmsVerifyDialog page, PhoneTag callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object error) {
        if (!page.isAdded()) {
            return;
        }
        page.activity.dismissLoading();
        if (error instanceof String) {
            PassportUtils.showToastText(page.activity, (String) error);
        } else {
            PassportUtils.showToastResId(page.activity, R.string.psdk_tips_network_fail_and_try);
        }
        page.codeInput.setText(null);
        page.codeInput.setErrorPending(650);
    }

    @Override
    public void onSuccess(Object result) {
        if (!page.isAdded()) {
            return;
        }
        FingerprintManager2.getInstance().retryCount = 0;
        // The listener expects a String result and a PhoneManager callback; other types raise
        // ClassCastException in these casts.
        String code = (String) result;
        // the code is the auth cookie of the verified login: PhoneManager logs in again with it
        ((PhoneManager) callback).handleError(code, new LoginSmsCallback(page));
    }
}
