/*
 * Handles the server's reply to the real-name check that ConfirmClick sends. A passing status goes
 * to the view's result callback; otherwise a toast tells the user why the check failed.
 */
package app.pay.idcheck;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.view.PayCheckIdnoView;

import app.cashier.model.CheckStatusResult;
import app.util2.AppUtils;
import com.iqiyi.commoncashier.view.PayCheckIdnoView;
import net.jalvovia.ResponseListener;

public class CheckCallback implements ResponseListener<CheckStatusResult> {
    public final PayCheckIdnoView view;

    public CheckCallback(final PayCheckIdnoView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(CheckStatusResult data) {
        if (data != null) {
            String status = data.checkStatus;
            // Only the exact status SUCC counts as a pass, and the form is not closed here.
            // resultCallback must be set, because it is cast and called without a null check.
            if ("SUCC".equals(status)) {
                PayCheckIdnoView.ResultCallback callback = (PayCheckIdnoView.ResultCallback) this.view.resultCallback;
                callback.onResult(status);
            } else {
                // Any other status leaves the form open and shows the server's message, or the
                // stock error text when that message is blank.
                if (!AppUtils.isBlank(data.message)) {
                    AppUtils.showToast(this.view.getContext(), data.message);
                } else {
                    AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
                }
            }
        } else {
            // A null body shows the error and also reports an empty result, the same value
            // IdnoCallbackClick sends when the view is closed.
            AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
            PayCheckIdnoView.ResultCallback callback = (PayCheckIdnoView.ResultCallback) this.view.resultCallback;
            callback.onResult("");
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failed request only shows the error; the result callback is not called and the view is
        // left as it was.
        AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
    }
}
