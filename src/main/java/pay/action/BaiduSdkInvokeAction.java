/*
 * Launches the Baidu wallet SDK with pay text taken from the server response. chain reads the text
 * only when the response data type's contentType is "text". It checks payTypeMeta for a needSign
 * flag to choose between doAuthPay and doPay, then returns without dispatching. A blank text
 * produces a network-type error with DataWrong state. An exception from the SDK call produces an
 * SdkCrash error. Both failure paths meet at one fail call.
 */
package pay.action;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.DxmWallet;

import app.imageloader.Logger;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;
import app.pay.cashier2.PayContext;
import app.pay.model3.PayResponse;
import pay.order.PayTypeMeta;
import app.common.text.util.BundleFactory;

/**
 * 百度SDK调用的拦截器
 *
 */
public abstract class BaiduSdkInvokeAction implements Interceptor {
    @Override
    public void chain(final ChainCallback request) {
        // The cast requires the request to be a PayContext; any other type throws ClassCastException
        // here.
        final AbstractPay pay = (PayContext) request;
        // Stays null unless response, data and dataType are all present and contentType is exactly
        // "text".
        String json = null;
        if (request instanceof PayContext) {
            PayResponse response = ((PayContext) request).response;
            if (response != null && response.data != null && response.dataType != null && "text".equals(response.dataType.contentType)) {
                json = response.data.payText;
            }
        }

        PayError.PayErrorBuilder builder;
        long startTime = System.nanoTime();
        if (!AppUtils.isBlank(json)) {
            PayCallBack callback = new PayCallBack() {

                @Override
                public void onPayResult(int i, String errorMsg) {
                }


            };
            Logger.info("BaiduSdkInvokeInterceptor", BundleFactory.concat("拉起百度：", json));
            // 调用支付接口

            try {
                // needSign defaults to false; only a true "needSign" in the pay type's JSON
                // switches to doAuthPay.
                boolean needSign = false;
                if (request instanceof PayContext) {
                    PayResponse response = ((PayContext) request).response;
                    if (response != null && response.data != null && response.dataType != null && response.dataType.payTypeMeta != null) {
                        PayTypeMeta payTypeMeta = response.dataType.payTypeMeta;
                        if (payTypeMeta.optBoolean(payTypeMeta.json, "needSign", false)) {
                            needSign = true;
                        }
                    }
                }
                if (needSign) {
                    DxmWallet.doAuthPay(((PayManager) pay.registry).activity, json, callback);
                } else {
                    DxmWallet.doPay(((PayManager) pay.registry).activity, json, callback);
                }

                // After a successful hand-off, the chain stops here without dispatching.
                return;
            } catch (Exception e) {
                // Any exception from the SDK launch is recorded as an SdkCrash with no toast.
                if (pay.payInfo != null) {
                    pay.payInfo.state = "G";
                    pay.payInfo.errorType = "SdkErr";
                    pay.payInfo.errorDetail = "SdkCrash";
                }

                builder = PayError.payFailed();
                builder.detail = "SdkCrash";
                builder.errorMsg = "SdkCrash";
                builder.showToast = false;
            }
        } else {

            if (pay.payInfo != null) {
                pay.payInfo.state = "E";
                pay.payInfo.errorType = "ReqErr";
                pay.payInfo.errorDetail = "DataWrong";
            }

            // A missing pay text uses the network error builder, although payInfo is marked as a
            // request data error.
            builder = PayError.networkError();
            builder.errorMsg = "OrderContentNull";
        }

        // Reached only from the two failure branches, each of which has assigned builder.
        PayError error = builder.build();
        // notify error
        AbstractPay payAction = (AbstractPay) request;
        payAction.fail(payAction.callback, error);
    }

    @Override
    public void onPayResult(Object result) {
    }
}
