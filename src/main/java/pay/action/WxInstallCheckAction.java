/*
 * Checks that the WeChat client is installed before the payment chain goes on. chain builds an
 * IWXAPI with the configured WeChat app id and the PayManager's activity, then asks it. Any
 * exception is treated as not installed. When the client is missing, it records NotInstall on
 * payInfo and fails with a localized install prompt. When it is present, chain calls dispatch.
 */
package pay.action;

import android.app.Activity;

import com.iqiyi.beat.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.imageloader.Logger;
import app.authcheck.PassportHelper;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.info.PayBaseInfoUtils;

/**
 * 判断微信客户端是否安装的拦截器
 */
public class WxInstallCheckAction implements Interceptor {

    @Override
    public void chain(final ChainCallback request) {
        final AbstractPay payAction = (AbstractPay) request;
        PayContext registry = payAction.registry;
        Activity activity = ((PayManager) registry).activity;
        // Starts as true but is overwritten by the API check, or set to false if that check
        // throws.
        boolean isWXInstalled = true;
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, PayBaseInfoUtils.getWeiXinAppId());
            isWXInstalled = iwxapi.isWXAppInstalled();
        } catch (Exception e) {
            // An SDK failure is only logged, then treated as a missing client so the pay fails
            // instead of crashing.
            Logger.info("WXInstallUtil", "Failed", e);
            isWXInstalled = false;
        }
        if (!isWXInstalled) {
            if (payAction.payInfo != null) {
                payAction.payInfo.state = "C";
                payAction.payInfo.errorType = "ClientErr";
                payAction.payInfo.errorDetail = "NotInstall";
            }

            PayError.PayErrorBuilder builder = PayError.invalidPay();
            builder.errorMsg = "WXNotInstall";
            // errorMsg holds the fixed WXNotInstall tag; errorCode holds the user-facing text.
            builder.errorCode = PassportHelper.getFormattedString(registry, R.string.p_install_wx_toast);
            PayError error = builder.build();
            payAction.fail(payAction.callback, error);
        } else {
            payAction.dispatch();
        }
    }

    @Override
    public void onPayResult(Object result) {

    }
}
