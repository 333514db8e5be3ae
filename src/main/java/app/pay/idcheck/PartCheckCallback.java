/*
 * Handles the reply to the partial-ID check that PartTextWatcher sends. A passing status goes to
 * the view's result callback; otherwise a toast is shown.
 */
package app.pay.idcheck;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.cashier.model.CheckStatusResult;
import app.util2.AppUtils;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;
import net.jalvovia.ResponseListener;

public class PartCheckCallback implements ResponseListener<CheckStatusResult> {
    public final PayCheckPartIdnoView view;

    public PartCheckCallback(final PayCheckPartIdnoView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(CheckStatusResult data) {
        if (data != null) {
            String status = data.checkStatus;
            // Only SUCC reaches resultCallback, which must be set because it is cast and called
            // unchecked.
            if ("SUCC".equals(status)) {
                PayCheckPartIdnoView.ResultCallback callback = (PayCheckPartIdnoView.ResultCallback) this.view.resultCallback;
                callback.onResult(status);
            } else {
                // A failed check shows the server's message, or the stock error text if that
                // message is blank.
                if (!AppUtils.isBlank(data.message)) {
                    AppUtils.showToast(this.view.getContext(), data.message);
                } else {
                    AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
                }
            }
        } else {
            // Unlike CheckCallback, a null body only shows the error and does not call the result
            // callback, so the view stays open.
            AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
        }
    }

    @Override
    public void onFailure(Exception e) {
        AppUtils.showToast(this.view.getContext(), this.view.getContext().getString(R.string.p_qd_check_id_error));
    }
}
