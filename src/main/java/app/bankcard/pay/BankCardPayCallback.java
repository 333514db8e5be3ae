package app.bankcard.pay;

import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

import app.net.callback.Callback2;
import app.bankcard.pay.ui.ExitConfirmListener;
import app.bankcard.pay.ui.RetryDialogListener;
import fingerprint.check.BankCardLog;
import app.ui.dialog2.PayAlertDialog;

/**
 * Handles the result of the fingerprint sign challenge.
 */
public class BankCardPayCallback implements Callback2 {

    public final UafChallengeCallback presenter;

    public BankCardPayCallback(UafChallengeCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        WBankCardPayActivity activity = ((WBankCardPayActivity.FingerprintPayHelper.PayResultListener) presenter.listener).owner.activity;
        int defaultValue = WBankCardPayActivity.DEFAULT_VALUE;
        activity.showPaymentPage(0);
    }

    @Override
    public void onFailure() {
        WBankCardPayActivity activity = ((WBankCardPayActivity.FingerprintPayHelper.PayResultListener) presenter.listener).owner.activity;
        PayAlertDialog dialog = new PayAlertDialog(activity, null);
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.f_fingerprint_pay_cancel_cotent));
        dialog.setNegativeButton(activity.getString(R.string.f_fingerprint_pay_cancel_left), new RetryDialogListener(activity));
        dialog.setPositiveButton(activity.getString(R.string.f_fingerprint_pay_cancel_right), new ExitConfirmListener(activity));
        dialog.show();
    }

    @Override
    public void onError(String signChallenge) {
        if (!TextUtils.isEmpty(signChallenge)) {
            BankCardPayState pre = presenter.state;
            pre.signResponse = signChallenge;

            WBankCardPayActivity paySms = (WBankCardPayActivity) pre.view;
            paySms.showLoadingDialog();
            BankCardLog.requestBankPay(pre.bankCardNo, null, pre.phoneNo, null, null, pre.signResponse, String.valueOf(pre.orderType)).enqueue(new PayFlowCallback(pre, null));
        } else {
            ((WBankCardPayActivity.FingerprintPayHelper.PayResultListener) presenter.listener).onResult(0, -1);
            BankCardLog.logDebug("BankCardActivityPresenter", "sign challenge is null from passport");
        }
    }
}
