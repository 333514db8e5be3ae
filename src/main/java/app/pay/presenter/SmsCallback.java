/*
 * Handles an ApiResult reply for the pay page reached through a PayPageHolder; the page's loading
 * dialogs are dismissed first on every path. SUC00000 passes the stored token to the view's
 * showMessage. Any other code resets the password, calls showLoading and passes the reply message
 * to onFailure. A null reply or a transport failure resets the password and shows the error-again
 * string.
 */
package app.pay.presenter;

import com.iqiyi.beat.R;

import app.forpay.plus.model.ApiResult;
import app.forpay.plus.ui.AbstractPwdInputFragment;
import app.pay.flow2.BaseFragment;
import net.jalvovia.ResponseListener;

public class SmsCallback implements ResponseListener<ApiResult> {

    public final PayPageHolder presenter;
    /**
     * Given at construction and passed unchanged to showMessage on success.
     */
    public final String token;

    public SmsCallback(PayPageHolder presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public void onSuccess(ApiResult result) {
        ApiResult res = result;
        ((BaseFragment)(presenter.view)).dismissAll();
        if (res != null) {
            if (res.code.equals("SUC00000")) {
                presenter.view.showMessage(token);
            } else {
                ((AbstractPwdInputFragment)(presenter.view)).resetPassword();
                presenter.view.showLoading();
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
