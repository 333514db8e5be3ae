package app.bankcard.pay;

import android.os.Bundle;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

import net.jalvovia.ResponseListener;
import pay.risk.view.ObjectViewContract;
import app.pay.model4.PayResponse;
import app.pay.model.extra.ExtraInfo;
import fingerprint.check.BankCardLog;

/**
 * Handles the payment response.
 */
public class PayFlowCallback implements ResponseListener<PayResponse> {

    public final BankCardPayState state;
    public final String signChallenge;

    public PayFlowCallback(BankCardPayState state, String signChallenge) {
        this.state = state;
        this.signChallenge = signChallenge;
    }

    @Override
    public void onFailure(Exception error) {
        BankCardLog.logThrowable(error);
        ((WBankCardPayActivity) state.view).dismissLoadingDialog();
    }

    @Override
    public void onSuccess(PayResponse response) {
        BankCardPayState pre = state;
        ((WBankCardPayActivity) pre.view).dismissLoadingDialog();
        if (response != null) {
            if ("".equals(response.code)) {
                if (BankCardNavigator.resultListener != null) {
                    BankCardNavigator.resultListener.onError(1, response.msg);
                }
                ((WBankCardPayActivity) pre.view).invokeSuperBack();
            } else if ("".equals(response.code) || "".equals(response.code) || "".equals(response.code) || "".equals(response.code) || "".equals(response.code)) {
                ((WBankCardPayActivity) pre.view).showPaymentPage(0);
            } else if ("".equals(response.code)) {
                String uafChallenge = pre.uafChallenge = response.uafChallenge;

                ObjectViewContract v = pre.view;
                ExtraInfo info = new ExtraInfo();
                info.url = pre.bankCardNo;
                info.value = pre.phoneNo;
                info.label = "";
                info.risk = response;
                info.name = uafChallenge;
                info.extraText = pre.signResponse;
                info.extraCount = pre.orderType;
                WBankCardPayActivity activity = (WBankCardPayActivity) v;
                activity.mainContainer.setVisibility(View.VISIBLE);
                Bundle b = new Bundle();
                b.putSerializable("", info);
                activity.dispatchEvent(1, b);
            } else {
                if (pre.verifyMode == 1) {
                    ((WBankCardPayActivity) pre.view).showPayError(false, response.msg);
                } else if (pre.verifyMode == 0) {
                    if (!BankCardLog.isEmptyOrNull(signChallenge)) {
                        ((WBankCardPayActivity) pre.view).showPayError(true, response.msg);
                    } else {
                        ((WBankCardPayActivity) pre.view).showPayError(false, response.msg);
                    }
                }
            }
        } else {
            ((WBankCardPayActivity) pre.view).showPaymentPage(0);
        }
    }
}
