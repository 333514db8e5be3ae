/*
 * Handles the reply to a send-code request from BankCardVerifyPresenter. On the success code it
 * stores the SMS key in the presenter's verifyToken, starts the countdown on its handler, and
 * disables its get-code button. A transport failure, a null reply or any other code only shows a
 * toast.
 */
package wallet.paycode.ui;

import android.widget.TextView;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;
import fingerprint.check.BankCardLog;
import app.pay.bindphone.model.SmsKeyResponse;
import app.pay.bindphone.ui.VerifyBankCardFragment;
import pay.support.util.CountdownTimer;

public class SendCodeCallback implements ResponseListener {
    public final BankCardVerifyPresenter page;

    public SendCodeCallback(BankCardVerifyPresenter presenter) {
        page = presenter;
    }

    @Override
    public void onFailure(Exception error) {
        BankCardLog.logThrowable(error);
        BankCardLog.showToast(page.activity, page.activity.getString(R.string.p_getdata_error));
    }

    @Override
    public void onSuccess(Object o) {
        SmsKeyResponse smsKeyResponse = (SmsKeyResponse) o;
        if (smsKeyResponse != null) {
            if ("SUC00000".equals(smsKeyResponse.code)) {
                page.verifyToken = smsKeyResponse.smsKey;

                // The button is looked up once and cached on the presenter, preferring the
                // fragment's field and falling back to a lookup by id, so later sends reuse it.
                if (page.getCodeButton == null) {
                    VerifyBankCardFragment fragment = (VerifyBankCardFragment) page.view;
                    page.getCodeButton = fragment.getMsgCodeButton != null ? fragment.getMsgCodeButton : (TextView) fragment.findViewById2(R.id.p_w_get_msg_code_tv);
                }
                CountdownTimer.start(1000, 1000, 60, page.countdownHandler);
                page.getCodeButton.setEnabled(false);
            } else {
                BankCardLog.showToast(page.activity, smsKeyResponse.message);
            }
        } else {
            BankCardLog.showToast(page.activity, page.activity.getString(R.string.p_getdata_error));
        }
    }
}
