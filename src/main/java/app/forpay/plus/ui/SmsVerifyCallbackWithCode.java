/*
 * Works like SmsVerifyCallback but also carries a pay code: an entered SMS code is submitted
 * tagged input_paycode together with that pay code, while cancelled input requests a new SMS code
 * for the order.
 */
package app.forpay.plus.ui;

import app.pay.presenter.BankCardPresenter;
import app.pay.presenter.PayVerifyPresenterImpl;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

public class SmsVerifyCallbackWithCode implements PlusForPaySmsDialog.VerifySmsCallback {
    public final PayVerifyFragment fragment;
    /**
     * Fixed at construction and passed as the third argument of submitCardPayment.
     */
    public final String payCode;

    public SmsVerifyCallbackWithCode(PayVerifyFragment payVerifyFragment, String pwd) {
        fragment = payVerifyFragment;
        payCode = pwd;
    }

    @Override
    public void onKeyboardCreated() {

    }

    @Override
    public void onKeyboardDismissed() {

    }

    @Override
    public void onCodeEntered(String smsCode) {
        // Loading is shown before the submit, so it covers the whole request.
        fragment.showHostLoading();
        ((PayVerifyPresenterImpl)(fragment.presenter))
                .submitCardPayment("input_paycode", fragment.orderInfo, payCode, fragment.payToken, smsCode, "", "");
    }

    @Override
    public void onInputCancelled() {
        fragment.showHostLoading();
        ((BankCardPresenter)(fragment.presenter)).requestSmsCode(fragment.orderInfo);
    }
}
