/*
 * Opens a payment URL in an external browser and resumes the chain when a result comes back. chain
 * checks the URL from the abstract getUrl; a blank URL fails the pay. Otherwise it fires an
 * ACTION_VIEW intent. onPayResult later continues the stored request by calling dispatch, whatever
 * the result holds.
 */
package pay.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;

/**
 * 调用外部浏览器的拦截器
 */
public abstract class BrowserInvokeAction implements Interceptor {
    /**
     * Saved in chain so onPayResult can resume the same pay.
     */
    public Interceptor.ChainCallback request;

    @Override
    public void chain(final Interceptor.ChainCallback request) {
        this.request = request;

        final AbstractPay pay = (AbstractPay) request;

        // 取得activity
        final Context activity = ((PayManager) pay.registry).activity;

        final String payUrl = getUrl(request);
        if (AppUtils.isBlank(payUrl)) {
            if (pay.payInfo != null) {
                pay.payInfo.state = "E";
                pay.payInfo.errorType = "ReqErr";
                pay.payInfo.errorDetail = "DataWrong";
            }

            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorMsg = "OrderContentNull";
            PayError error = builder.build();
            // notify error
            pay.fail(pay.callback, error);
            return;
        }

        // getUrl is called a second time here, so it must give the same URL that passed the blank
        // check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(request)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    public abstract String getUrl(ChainCallback request);

    /**
     * Ignores the result value and always continues the chain; later interceptors decide the
     * outcome.
     */
    @Override
    public void onPayResult(Object result) {
        ((AbstractPay) request).dispatch();
    }

}
