/*
 * Handles the reply to the send-code request made by BindPhonePresenter. On the success code it
 * stores the SMS key back on the presenter and starts the resend countdown. A transport failure, a
 * null reply or any other code clears the fragment's dialogs and shows the server message, or an
 * empty one.
 */
package wallet.paycode.ui;

import net.jalvovia.ResponseListener;
import app.pay.bindphone.model.SmsKeyResponse;
import app.pay.bindphone.ui.VerifyPhoneFragment;
import pay.support.util.CountdownTimer;

public class BindSmsCallback implements ResponseListener {
    public final BindPhonePresenter presenter;

    public BindSmsCallback(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Exception error) {
        VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
        phoneFragment.dismissAll();
        phoneFragment.showFetchResult("");
    }

    @Override
    public void onSuccess(Object o) {
        SmsKeyResponse smsKeyResponse = (SmsKeyResponse) o;
        if (smsKeyResponse != null) {
            // Only the exact string SUC00000 counts as success, and the key saved here is what the
            // next button later submits.
            if ("SUC00000".equals(smsKeyResponse.code)) {
                presenter.token = smsKeyResponse.smsKey;

                VerifyPhoneFragment fragment = (VerifyPhoneFragment) presenter.view;
                // The resend view is disabled before the countdown starts on the fragment's
                // handler, so a second code cannot be requested meanwhile; BindVerifyCallback
                // turns it back on.
                if (fragment.resendCodeView != null) {
                    fragment.resendCodeView.setSelected(false);
                    fragment.resendCodeView.setEnabled(false);
                }
                fragment.codeEditText.requestFocus();
                CountdownTimer.start(1000, 1000, 60, fragment.countdownHandler);
            } else {
                VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
                phoneFragment.dismissAll();
                phoneFragment.showFetchResult(smsKeyResponse.message);
            }
        } else {
            VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
            phoneFragment.dismissAll();
            phoneFragment.showFetchResult("");
        }
    }
}
