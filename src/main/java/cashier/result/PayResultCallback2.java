/*
 * Receives a payment result and passes it on to a CashierFragmentBase. Success stores the order
 * record and hands the trade number to handlePayResult. An error closes dialogs and may show a
 * toast.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.pay.interceptor.Pay;
import app.pay.interceptor.PayError;
import app.pay.pingback2.OrderInfo;
import pay.error.PayErrorReporter;
import app.util2.AppUtils;

public class PayResultCallback2 implements Pay.PayCallback2 {
    public final CashierFragmentBase fragment;

    public PayResultCallback2(CashierFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object outTradeNo, Object tradeNo, String paymentCode, String paymentMsg, OrderInfo record) {
        this.fragment.dismissDialogs();
        // payParams is set before handlePayResult so that the handler sees this order's record.
        this.fragment.payParams = record;
        this.fragment.handlePayResult(tradeNo);
    }

    @Override
    public void onError(Object outTradeNo, PayError errorCode) {
        this.fragment.dismissDialogs();
        // The toast appears only when the activity is alive and not finishing, the error is
        // non-null, PayErrorReporter did not handle the code itself, and showToast is set;
        // otherwise the error produces no message.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && errorCode != null && !PayErrorReporter.handleErrorCode(this.fragment.getActivity(), errorCode.errorCode) && errorCode.showToast) {
            String message;
            if (AppUtils.isBlank(errorCode.errorMsg)) {
                message = this.fragment.getString(R.string.p_pay_fail);
            } else {
                message = errorCode.errorMsg;
            }
            AppUtils.showToast(this.fragment.getActivity(), message);
        }
    }
}
