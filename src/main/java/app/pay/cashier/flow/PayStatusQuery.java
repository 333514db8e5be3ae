/*
 * Submits an order once per queryStatus call and sorts the reply into three callback paths:
 * onSuccess for "SUC00000", onError with a MinorCheckTask for the two minor-check codes, and
 * onFailure for a network error, a null reply or any other code. lastDuration is cleared when a
 * request starts and set from its timing when the reply or failure arrives. retryCount and handler
 * serve MinorCheckTask, which reads the count and posts the resubmit on the handler.
 */
package app.pay.cashier.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.authcheck.PassportHelper;
import app.pay.interceptor.PayError;
import app.pay.model3.CashierResponse;
import app.pay.callback2.PayRequest;
import app.theme.PayUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class PayStatusQuery {
    public int retryCount;          // 收银台请求重试次数
    public String lastDuration;   // 最近一次请求的耗时毫秒数（字符串格式）
    public Handler handler;


    public PayStatusQuery() {
        handler = new Handler(Looper.getMainLooper());
        retryCount = 0;
        lastDuration = "";
    }


    public void queryStatus(final Activity activity, final PayRequest payParams, final PayCallback2 callback) {
        // 构建下单请求
        Request<CashierResponse> request = PassportHelper.buildOrderSubmitRequest(payParams);
        lastDuration = "";
        final long startTime = System.nanoTime();

        request.enqueue(new ResponseListener<CashierResponse>() {
            @Override
            public void onFailure(Exception error) {
                // 计算本次请求耗时（毫秒数格式：如 100）
                long durationMs = (System.nanoTime() - startTime) / 1_000_000;
                // A timing that rounds down to 0 ms is reported as "-1".
                String durationStr = durationMs > 0 ? String.valueOf(durationMs) : "-1";
                lastDuration = durationStr;
                // 请求失败：回调失败（网络异常，含耗时）
                PayError.PayErrorBuilder errorBuilder = PayError.networkError();
                errorBuilder.errorMsg = PayUtils.errorMessage(error);
                errorBuilder.reportInfo = durationStr;
                PayError errorInfo = errorBuilder.build();
                callback.onFailure(errorInfo);
            }

            @Override
            public void onSuccess(CashierResponse response) {
                // 计算本次请求耗时（毫秒数格式：100）
                long durationMs = (System.nanoTime() - startTime) / 1_000_000;
                String durationStr = durationMs > 0 ? String.valueOf(durationMs) : "-1";
                lastDuration = durationStr;

                if (response == null) {
                    // 响应对象为null：回调失败（含耗时）
                    PayError.PayErrorBuilder errorBuilder = PayError.networkError();
                    errorBuilder.errorMsg = "ResponseNull";
                    errorBuilder.reportInfo = durationStr;
                    PayError errorInfo = errorBuilder.build();
                    callback.onFailure(errorInfo);
                    return;
                }

                // 返回"SUC00000"：回调成功（含耗时）
                if ("SUC00000".equals(response.code)) {
                    lastDuration = durationStr;
                    callback.onSuccess(response);
                    return;
                } else if ("MINOR_CHECK_IDNO".equals(response.code) || "MINOR_CHECK_IDNO_LAST".equals(response.code)) {
                    // The task holds this query, the request and the same callback, so running it
                    // fails the flow and cancelling it resubmits through this same object.
                    callback.onError(response.code, response.message,
                            new MinorCheckTask(PayStatusQuery.this, activity, payParams, callback, response, durationStr));
                } else {
                    // 请求失败（含错误码/信息）：回调失败（含耗时）
                    PayError.PayErrorBuilder errorBuilder = PayError.networkError();
                    // Here the server's code goes in errorMsg and its message in errorCode; e.g.
                    // code "E1" and message "bad" give errorMsg "E1" and errorCode "bad".
                    errorBuilder.errorMsg = response.code;
                    errorBuilder.reportInfo = durationStr;
                    errorBuilder.errorCode = response.message;
                    PayError errorInfo = errorBuilder.build();
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

}
