/*
 * Checks that the Alipay client is installed before the payment chain goes on. chain asks AppUtils
 * about the PayManager's activity. When the client is present it calls dispatch to hand control
 * onward. Otherwise it writes a client error onto payInfo and reports a PayError through fail. The
 * fromWallet flag, fixed at construction, changes only the state letter written to payInfo.
 * onPayResult does nothing.
 */
package pay.action;

import com.iqiyi.beat.R;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;
import app.authcheck.PassportHelper;

/**
 * 完成对支付宝客户端是否安装的判断
 */
public class AliInstallCheckAction implements Interceptor {
    public boolean fromWallet;

    public AliInstallCheckAction(boolean fromWallet) {
        this.fromWallet = fromWallet;
    }

    @Override
    public void chain(final ChainCallback request) {
        final AbstractPay pay = (AbstractPay) request;
        // 支付宝安装判断, 需要一个Activity对象
        if (!AppUtils.isAlipayInstalled(((PayManager) pay.registry).activity)) {
            // 构造支付宝未安装的异常体
            if (fromWallet) {
                if (pay.payInfo != null) {
                    pay.payInfo.state = "C";
                    pay.payInfo.errorType = "ClientErr";
                    pay.payInfo.errorDetail = "NotInstall";
                }
            } else {
                if (pay.payInfo != null) {
                    pay.payInfo.state = "F";
                    pay.payInfo.errorType = "ClientErr";
                    pay.payInfo.errorDetail = "NotInstall";
                }
            }

            PayError.PayErrorBuilder builder = PayError.invalidPay();
            builder.errorMsg = "AliNotInstall";
            // errorMsg carries the fixed tag, while errorCode carries the localized install prompt
            // built from the pay context.
            builder.errorCode = PassportHelper.getFormattedString(pay.registry, R.string.p_install_alipay_toast);
            PayError error = builder.build();

            // notify error
            pay.fail(pay.callback, error);
        } else {
            pay.dispatch();
        }
    }

    @Override
    public void onPayResult(Object result) {

    }
}
