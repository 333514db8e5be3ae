/*
 * Passes a doPay response of the object content type to the wallet cashier SDK and turns the SDK's
 * single error callback into the chain outcome. Before launch, the pay fails with DoPayDataWrong
 * when the response or its data type is missing, or when the content type is not object.
 * Otherwise, the pay object's JSON is handed to the SDK. The callback's code then decides between
 * dispatching and failing, and the bank card result listener is cleared afterwards.
 */
package app.pay.cashier2;

import android.app.Activity;

import com.iqiyi.basepay.api.QYPayManager;

import app.common.text.util.BundleFactory;
import app.util2.AppUtils;
import app.authcheck.PassportHelper;
import app.pay.finance.init.PayInitializer;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.PayResponse;
import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.device.util.DeviceUtils;

/**
 * <li>Hands an "object" doPay response to the cashier SDK
 */
public class SdkPayHandler
        implements Interceptor {
    @Override
    public void chain(final ChainCallback callback) {
        // Casts without a type check, so the callback must be a PayContext.
        PayContext context = (PayContext) callback;

        final Activity activity = ((PayManager) context.registry).activity;

        PayResponse response = context.response;
        if (response == null || response.dataType == null || !"object".equals(response.dataType.contentType)) {
            if (context.payInfo != null) {
                context.payInfo.errorLevel = "E";
                context.payInfo.errorType = "ReqErr";
                context.payInfo.errorDetail = "DataWrong";
            }
            PayError.PayErrorBuilder eb = PayError.networkError();
            eb.errorMsg = "DoPayDataWrong";
            eb.errorCode = "";
            PayError error = eb.build();
            AbstractPay t = (AbstractPay) (callback);
            t.fail(t.callback, error);
            return;
        }

        final long startTime = System.nanoTime();

        // Falls back to an empty payload when the data, the pay object or its JSON is absent, so
        // the SDK is still launched.
        String cashierSdkProto;
        if (response.data != null && response.data.payObject != null && response.data.payObject.json != null) {
            cashierSdkProto = response.data.payObject.json.toString();
        } else {
            cashierSdkProto = "";
        }

        // Initializes the finance module with the pay manager's context before the wallet is
        // launched.
        PayInitializer.init(QYPayManager.getInstance().mContext);
        DeviceUtils.launchWalletInfo(activity,cashierSdkProto,"","cashier",new ErrorListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every callback, including code 1, records the elapsed time and an SdkErr type
                // with the message mapped from the code.
                final String partCost = AppUtils.elapsedMillis(startTime);
                ((PayContext) callback).setCashier(partCost, "SdkErr", PassportHelper.getPayErrorMessage(errorCode));

                // Code 1 is the only value that continues the chain; any other code fails with
                // payFailed and marks payInfo at error level G.
                if (errorCode == 1) {
                    ((AbstractPay) callback).dispatch();
                } else {
                    String errorDetail = PassportHelper.getPayErrorMessage(errorCode);
                    if (((PayContext) callback).payInfo != null) {
                        ((PayContext) callback).payInfo.errorLevel = "G";
                        ((PayContext) callback).payInfo.errorType = "SdkErr";
                        ((PayContext) callback).payInfo.errorDetail = errorDetail;
                    }

                    PayError.PayErrorBuilder eb = PayError.payFailed();
                    eb.errorMsg = BundleFactory.format("PLUS", errorCode);
                    eb.errorCode = "";
                    PayError error = eb.build();

                    AbstractPay t = (AbstractPay) (callback);
                    t.fail(t.callback, error);
                }

                BankCardNavigator.resultListener = null;
            }
        });
    }

    @Override
    public void onPayResult(Object result) {

    }
}
