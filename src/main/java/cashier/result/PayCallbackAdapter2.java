/*
 * Forwards the pay flow's outcomes to a CashierFragmentBase. Success closes dialogs and passes the
 * result object to handlePayResult. An error shows a dialog that carries the next task. A failure
 * closes dialogs and shows a toast.
 */
package cashier.result;

import com.iqiyi.beat.R;

import app.pay.cashier.flow.PayCallback2;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.util2.AppUtils;

public class PayCallbackAdapter2 extends PayCallback2 {
    public final CashierFragmentBase fragment;

    public PayCallbackAdapter2(CashierFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        this.fragment.dismissDialogs();
        this.fragment.handlePayResult(object);
    }

    @Override
    public void onError(String taskState, String result, PayTask2 nextTask) {
        this.fragment.showDialog(taskState, result, nextTask);
    }

    @Override
    public void onFailure(PayError errorCode) {
        this.fragment.dismissDialogs();
        // A toast appears only when the activity is ready and the error allows one; a blank
        // errorMsg falls back to the default pay-failure text.
        if (this.fragment.isActivityReady() && errorCode.showToast) {
            String symbol = this.fragment.getString(R.string.p_pay_fail);
            if (!AppUtils.isBlank(errorCode.errorMsg)) {
                symbol = errorCode.errorMsg;
            }
            AppUtils.showToast(this.fragment.getActivity(), symbol);
        }
    }
}
