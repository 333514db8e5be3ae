/*
 * Hands the cashier order to the finance pay screen and turns the screen's result code into
 * progress or failure of the pay chain. chain checks for an activity and for the order JSON in a
 * PayContext response. It then launches the card-list screen when the JSON has a non-empty "cards"
 * array, and the finance activity otherwise. Both callbacks time the round trip, record the
 * outcome with applyResult, clear BankCardNavigator.resultListener, store the returned message as
 * orderId and route with dispatchResult. The task given to chain is kept in state, which
 * onPayResult and applyResult read, so chain must run first.
 */
package app.pay.flow;

import android.app.Activity;

import com.iqiyi.basepay.api.QYPayManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bankcard.pay.BankCardNavigator;
import app.device.util.DeviceUtils;
import app.forpay.callback.ErrorListener;
import app.authcheck.PassportHelper;
import app.pay.cashier2.PayContext;
import app.pay.finance.init.PayInitializer;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.PayResponse;
import app.pay.pingback2.OrderInfo;
import app.util2.AppUtils;

public class CashierPayStep implements Interceptor {
    /**
     * Task of the latest chain call; applyResult casts it to PayTask2 and onPayResult casts it to
     * AbstractPay.
     */
    public ChainCallback state;

    @Override
    public void chain(final ChainCallback task) {
        this.state = task;
        final AbstractPay payTask = (AbstractPay) task;
        Activity activity = ((PayManager) payTask.registry).activity;
        PayResponse response = null;

        // Only a PayContext carries a response; any other task leaves both response and j null and
        // ends in the "BankOrderInfoNull" failure below.
        if (task instanceof PayContext) {
            response = ((PayContext) task).response;
        }

        JSONObject j = null;
        if (response != null) {
            // Only reached when response is non-null, and that only happens when the task is a
            // PayContext, so this cast holds.
            j = ((PayContext) task).response.data.payObject.json;
        }
        // The activity is checked before the data, so a task missing both fails with
        // "ActivityNull" and its payInfo stays unchanged.
        if (activity == null) {
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.detail = "ActivityNull";
            PayError error = builder.build();
            payTask.fail(payTask.callback, error);
            return;
        } else if (j == null) {
            // Marks the report record as a request error before the chain is failed, but only when
            // a record exists.
            OrderInfo info = payTask.payInfo;

            if (info != null) {
                info.payStatus = "E";
                info.errorType = "ReqErr";
                info.errorReason = "DataWrong";
            }

            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.detail = "BankOrderInfoNull";
            PayError error = builder.build();
            payTask.fail(payTask.callback, error);
            return;
        }
        // The "is_fp_open" flag comes from the same payObject JSON and is passed only to the
        // card-list launch.
        String fpOpenStr = null;
        if (response != null) {
            fpOpenStr = response.data.payObject.optString(response.data.payObject.json, "is_fp_open");
        }
        JSONArray jsonArray = j.optJSONArray("cards");
        // Taken before the launch, so the elapsed time covers the whole stay in the pay screen
        // until its callback.
        final long start = System.nanoTime();
        // A missing or empty "cards" array falls through to launchFinanceActivity.
        if ((jsonArray != null) && (jsonArray.length() > 0)) {
            PayInitializer.init(QYPayManager.getInstance().mContext);
            DeviceUtils.launchFinancePay(activity, j.toString(), null, fpOpenStr, "cashier", false,
                    new ErrorListener() {

                        @Override
                        public void onError(final int code, final String message) {
                            String duration = AppUtils.elapsedMillis(start);
                            // applyResult runs before dispatchResult, so payType and any
                            // errorHolder are set before the chain moves on or fails.
                            applyResult(CashierPayStep.this, code, duration);
                            BankCardNavigator.resultListener = null;
                            // PayTask2 declares no orderId of its own, so this writes the same
                            // inherited field that the other branch sets through AbstractPay.
                            PayTask2 orderTask = (PayTask2) task;
                            orderTask.orderId = message;
                            dispatchResult(CashierPayStep.this, code, message, task);
                        }
                    });
        } else {
            PayInitializer.init(QYPayManager.getInstance().mContext);
            DeviceUtils.launchFinanceActivity(activity, j.toString(), false, new ErrorListener() {

                @Override
                public void onError(final int code, final String message) {

                    String costTime = AppUtils.elapsedMillis(start);
                    applyResult(CashierPayStep.this, code, costTime);
                    // Cleared on every result, whatever the code.
                    BankCardNavigator.resultListener = null;
                    payTask.orderId = message;
                    dispatchResult(CashierPayStep.this, code, message, task);
                }
            });
        }
    }

    /**
     * Advances the chain held in state and ignores the result object.
     */
    @Override
    public void onPayResult(Object o) {
        ((AbstractPay) state).dispatch();
    }

    /**
     * The third argument becomes errorDetail; both callers pass the elapsed-millis string there.
     * Code 1 blanks errorType and errorReason. Any other code stores "SdkErr" with the
     * PassportHelper message for that code and puts a PayError in errorHolder.
     */
    public static void applyResult(final CashierPayStep step, final int code,
            final String orderId) {
        if (code == 1) { // 银行卡支付成功
            OrderInfo info = ((PayTask2) step.state).payInfo;
            if (info != null) {
                info.errorDetail = orderId; // 错误详情字段
                info.errorType = ""; // 错误类型字段
                info.errorReason = ""; // 失败原因字段
            }
        } else {
            OrderInfo info = ((PayTask2) step.state).payInfo;
            String reason = PassportHelper.getPayErrorMessage(code);

            if (info != null) {
                info.errorDetail = orderId; // 错误详情字段
                info.errorType = "SdkErr"; // 错误类型字段
                info.errorReason = reason; // 失败原因字段
            }
            PayTask2 task = (PayTask2) step.state;
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorCode = Integer.toString(code);
            // For example, code 5 gives errorCode "5", detail "Bank5", and payType "Bank5" below.
            builder.detail = "Bank" + code;
            task.errorHolder = builder.build();
        }

        ((PayTask2) step.state).payType = "Bank" + code;
    }

    /**
     * Only -199 fails the chain, recorded as a user cancel with payStatus "G" and the message as
     * errorMsg. Code 1 and every other code dispatch, so other failures continue down the chain
     * carrying the errorHolder set by applyResult.
     */
    public static void dispatchResult(final CashierPayStep step, final int code,
            final String orderId, final ChainCallback task) {
        if (code == 1) { // 银行卡支付成功
            ((AbstractPay) task).dispatch();
        } else if (code == -199) {

            OrderInfo info = ((PayTask2) task).payInfo;
            if (info != null) {
                info.payStatus = "G";
                info.errorType = "SdkErr"; // 错误类型字段
                info.errorReason = "UserCancel"; // 失败原因字段
            }
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.errorCode = String.valueOf(code);
            builder.errorMsg = orderId;
            PayError error = builder.build();
            AbstractPay payTask = (AbstractPay) task;
            payTask.fail(payTask.callback, error);
        } else {
            ((AbstractPay) task).dispatch();
        }
    }
}
