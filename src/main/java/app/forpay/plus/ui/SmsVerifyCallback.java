/*
 * SMS-dialog callback for the path without a password: an entered code is submitted as a card
 * payment tagged pay_sms with an empty pay code, while cancelled input requests a fresh SMS code
 * for the same order. Both actions show host loading first.
 */
package app.forpay.plus.ui;

import app.pay.presenter.BankCardPresenter;
import app.pay.presenter.PayVerifyPresenterImpl;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

public class SmsVerifyCallback implements PlusForPaySmsDialog.VerifySmsCallback {
    public final PayVerifyFragment fragment;

    public SmsVerifyCallback(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onKeyboardCreated() {

    }

    @Override
    public void onKeyboardDismissed() {

    }

    @Override
    public void onCodeEntered(String smsCode) {
        fragment.showHostLoading();
        ((PayVerifyPresenterImpl)(fragment.presenter))
                .submitCardPayment("pay_sms", fragment.orderInfo, "", fragment.payToken, smsCode, "", "");
    }

    @Override
    public void onInputCancelled() {
        fragment.showHostLoading();
        ((BankCardPresenter)(fragment.presenter)).requestSmsCode(fragment.orderInfo);
    }
}
