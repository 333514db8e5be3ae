/*
 * Handles an ApiResult reply for the pay page reached through a PayPageHolder; the page's loading
 * dialogs are dismissed first on every path. SUC00000 calls dismissLoading on the view. Any other
 * code passes the reply message to the password fragment's onFailure. A null reply or a transport
 * failure resets the password and shows the error-again string.
 */
package app.pay.presenter;

import com.iqiyi.beat.R;

import app.forpay.plus.model.ApiResult;
import app.forpay.plus.ui.AbstractPwdInputFragment;
import app.pay.flow2.BaseFragment;
import net.jalvovia.ResponseListener;

public class PayCallback2 implements ResponseListener<ApiResult> {

    public final PayPageHolder presenter;

    public PayCallback2(PayPageHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ApiResult result) {
        ApiResult res = result;
        ((BaseFragment)(presenter.view)).dismissAll();
        if (res != null) {
            if (res.code.equals("SUC00000")) {
                presenter.view.dismissLoading();
            } else {
                ((AbstractPwdInputFragment)(presenter.view)).onFailure(res.message);
            }
        } else {
            ((AbstractPwdInputFragment)(presenter.view)).resetPassword();
            presenter.view.showResultCode(R.string.f_error_again);
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((BaseFragment)(presenter.view)).dismissAll();
        ((AbstractPwdInputFragment)(presenter.view)).resetPassword();
        presenter.view.showResultCode(R.string.f_error_again);
    }
}
