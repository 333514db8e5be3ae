/*
 * Stops the payment chain when no user is logged in. It dispatches onward if PayAccount reports a
 * login; otherwise it marks payInfo NotLogin and fails with a localized login prompt.
 */
package pay.action;

import com.iqiyi.beat.R;

import app.account.PayAccount;
import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;

/**
 * 判断用户是否登录的拦截器
 */
public class LoginCheckAction implements Interceptor {
    /**
     * Holds the most recent request passed to chain.
     */
    public AbstractPay payAction;

    @Override
    public void chain(ChainCallback request) {
        payAction = (AbstractPay) request;
        if (PayAccount.isLoggedIn()) {
            payAction.dispatch();
        } else {

            if (payAction.payInfo != null) {
                payAction.payInfo.state = "C";
                payAction.payInfo.errorType = "ClientErr";
                payAction.payInfo.errorDetail = "NotLogin";
            }

            PayError.PayErrorBuilder builder = PayError.invalidPay();
            builder.detail = "NotLogin";
            builder.errorMsg = "NotLogin";
            // The localized login prompt goes into errorCode, while errorMsg and detail carry the
            // NotLogin tag.
            builder.errorCode = PassportHelper.getFormattedString(payAction.registry, R.string.p_login_toast);
            PayError error = builder.build();

            payAction.fail(payAction.callback, error);
        }
    }

    @Override
    public void onPayResult(Object result) {

    }
}
