package app.pay.sdk.core.bankcard.fragment;

import android.text.TextUtils;

import app.pay.bankcard.ui.OrderPollCallback;
import app.pay.bankcard.ui.OrderQueryTask;
import app.pay.bankcard.ui.UiHandlerHolder;
import app.pay.flow2.PasswordBaseFragment;
import app.pay.model4.OrderInfo;
import app.pay.model4.PayStatus;
import fingerprint.check.BankCardLog;
import pay.risk.view.PayMarker;
import pay.risk.view.PayMarkerHolder;

/**
 * Pay-password page of the bank-card pay sheet (FBankCardPwdSmsActivity, page 1). It holds the
 * order the sheet pays (OrderInfoCallback fills it), and once the password is typed polls the
 * order (OrderPollCallback, OrderQueryTask) until the server settles it.
 */
public class PayPasswordFragment extends PasswordBaseFragment implements PayMarkerHolder {
    public UiHandlerHolder presenter;
    public OrderInfo orderInfo = new OrderInfo();

    @Override
    public void onResult(PayMarker result) {
        this.presenter = (UiHandlerHolder) result;
    }

    @Override
    public void onFailure(String msg) {
        showError(msg);
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    /** The password is complete: ask the server for the order's state until it is settled. */
    @Override
    public void onPasswordComplete(String pwd) {
        if (TextUtils.isEmpty(orderInfo.orderId) && getActivity() != null) {
            orderInfo.orderId = getActivity().getIntent().getStringExtra("order_code");
        }
        showHostLoading();
        new OrderQueryTask(new OrderPollCallback(presenter, BankCardLog.getPlatformId())).run();
    }

    public void showOrderInfo() {
        if (passwordLayout != null && !TextUtils.isEmpty(orderInfo.amount)) {
            passwordLayout.tipContentTv.setText(orderInfo.amount);
        }
    }

    public void showError(String msg) {
        hideLoading();
        if (isHostReady() && !TextUtils.isEmpty(msg)) {
            BankCardLog.showToast(getActivity(), msg);
        }
    }

    public void hideLoading() {
        dismissAll();
        if (passwordLayout != null) {
            passwordLayout.codeInputLayout.digits.clear();
            passwordLayout.codeInputLayout.refreshItems();
        }
    }

    /** The order is settled: close the sheet with the flow's finish code and the order code. */
    public void showPayStatus(PayStatus status) {
        hideLoading();
        sendResult(9, null, status.orderCode);
    }
}
