/*
 * Entry point for a cashier payment: startPay submits the order through a fresh PayStatusQuery and
 * wraps the caller's callback to record timings. A MONEY_PLUS_PAY order that returns a
 * CashierResponse goes on to the wallet step, whose success leads through CashierCallback to a
 * result poll; any other outcome reaches the caller directly. lastQueryDuration holds the submit
 * timing and finalDuration the poll timing, set by ForwardCallback.
 */
package app.pay.cashier.flow;

import android.app.Activity;

import app.device.util.DeviceUtils;
import app.pay.info.PayBaseInfoUtils;
import app.pay.finance.init.PayInitializer;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayTask2;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;
import app.pay.callback2.RequestCallback;
import com.iqiyi.basepay.api.QYPayManager;

public class PayFlowController {

    public String lastQueryDuration;
    public String finalDuration;


    public PayFlowController() {
        this.lastQueryDuration = "";
        finalDuration = "";
    }

    public void startPay(final Activity activity, final PayRequest payParams, final PayCallback2 callback) {
        // 创建下单状态查询
        final PayStatusQuery statusQuery = new PayStatusQuery();
        // The wrapper copies the status query's duration on success and failure but not on
        // onError, where the submit may still be repeated through MinorCheckTask.
        PayCallback2 callbackWrapper = new PayCallback2() {
            @Override
            public void onSuccess(Object r) {
                // 下单返回结果
                lastQueryDuration = statusQuery.lastDuration;
                // Any other success, either a non-CashierResponse result or a different
                // channel, is passed straight on to the caller's callback.
                if (r instanceof CashierResponse && "MONEY_PLUS_PAY".equals(payParams.payType)) {
                    PayFlowController controller = PayFlowController.this;
                    CashierResponse response = (CashierResponse) r;
                    String token = PayBaseInfoUtils.getPayPlatform();
                    String walletInfo = payParams.walletInfo;
                    PayRequest montyJoyRequest = new PayRequest();
                    CashierCallback payCallback = new CashierCallback(controller, response, token, callback);
                    // The payment library is initialised with the pay manager's context before the
                    // wallet step launches.
                    PayInitializer.init(QYPayManager.getInstance().mContext);
                    DeviceUtils.launchWalletInfo(activity, response.content, walletInfo, "cashier", new RequestCallback(montyJoyRequest, payCallback));
                } else {
                    callback.onSuccess(r);
                }
            }

            @Override
            public void onError(String code, String message, PayTask2 task) {
                callback.onError(code, message, task);
            }

            @Override
            public void onFailure(PayError failCallBack) {
                lastQueryDuration = statusQuery.lastDuration;
                callback.onFailure(failCallBack);
            }
        };
        // retryCount and stage are set before the first submit; MinorCheckTask.cancel later reads
        // the count and changes the stage to "2".
        statusQuery.retryCount = 0;
        payParams.stage = "1";
        statusQuery.queryStatus(activity, payParams, callbackWrapper);
    }

}
