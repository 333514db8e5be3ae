/*
 * Polls the order-check endpoint until the payment reads as done or the retries run out. Each
 * queryPayResult call sends one request; a network failure or a non-A00000 code posts a
 * PollRetryTask on the main-thread handler after retryIntervalMs, and that task calls
 * queryPayResult again with the same PayInfo and callback. retryCount is shared by both kinds of
 * retry and is not reset by queryPayResult, so one instance suits one poll. The outcome reaches
 * the callback as onSuccess or onFailure only.
 */
package app.pay.cashier.flow;

import android.os.Handler;
import android.os.Looper;

import app.authcheck.PassportHelper;
import app.pay.interceptor.PayError;
import app.pay.model3.PayInfo;
import app.theme.PayUtils;
import com.iqiyi.payment.model.CashierPayResultInternal;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class PayResultPoller {
    public int retryCount;        // 当前重试次数（初始0，最多重试3次，总调用≤4次）
    public long retryIntervalMs;  // 重试间隔（毫秒）
    public String lastDuration; // 最近一次查询的耗时毫秒数（字符串格式）
    public Handler handler;

    public PayResultPoller() {
        handler = new Handler(Looper.getMainLooper());
        retryCount = 0;
        retryIntervalMs = 2000L;
        lastDuration = "";
    }

    public void queryPayResult(final PayInfo payInfo, final PayCallback2 callback) {
        Request<CashierPayResultInternal> request = PassportHelper.buildOrderCheckRequest(payInfo);
        lastDuration = "";
        // startTime is taken per request, so a reported duration covers only the last attempt, not
        // the waits between retries.
        final long startTime = System.nanoTime();

        request.enqueue(new ResponseListener<CashierPayResultInternal>() {
            @Override
            public void onFailure(Exception error) {
                // 请求失败（如网络异常）：判断是否需要重试（不区分错误码，只看网络异常）
                if (retryCount < 3) {
                    retryCount++;
                    // 延迟指定时长后重试
                    Runnable retryTask = new PollRetryTask(PayResultPoller.this, payInfo, callback);
                    // Three retries at 2000 ms each add at least 6 seconds before the final
                    // failure.
                    handler.postDelayed(retryTask, retryIntervalMs);
                } else {
                    // 达到最大重试次数（3次）：计算耗时并回调最终失败
                    long totalDurationMs = (System.nanoTime() - startTime) / 1_000_000;
                    // Durations under one millisecond round down to 0 and are reported as "-1";
                    // e.g. 400000 ns gives 0 ms and "-1", while 2500000 ns gives "2".
                    String durationStr = totalDurationMs > 0 ? String.valueOf(totalDurationMs) : "-1";
                    lastDuration = durationStr;
                    PayError.PayErrorBuilder errorBuilder = PayError.cashierError();
                    errorBuilder.errorMsg = PayUtils.errorMessage(error);
                    // errorCode holds fixed text here, with the exception's message in errorMsg.
                    errorBuilder.errorCode = "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u4e2d\uff0c\u5982\u5df2\u652f\u4ed8\uff0c\u8bf7\u52ff\u91cd\u590d\u652f\u4ed8(0000)";
                    errorBuilder.reportInfo = durationStr;
                    PayError errorInfo = errorBuilder.build();
                    callback.onFailure(errorInfo);
                }
            }

            @Override
            public void onSuccess(CashierPayResultInternal response) {
                // 计算本次请求耗时（毫秒数格式：100）
                long durationMs = (System.nanoTime() - startTime) / 1_000_000;
                String durationStr = durationMs > 0 ? String.valueOf(durationMs) : "-1";
                lastDuration = durationStr;

                if (response == null) {
                    // 响应对象为null：回调失败（含耗时）
                    PayError.PayErrorBuilder errorBuilder = PayError.cashierError();
                    errorBuilder.reportInfo = durationStr;
                    errorBuilder.errorCode = "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u4e2d\uff0c\u5982\u5df2\u652f\u4ed8\uff0c\u8bf7\u52ff\u91cd\u590d\u652f\u4ed8";
                    errorBuilder.errorMsg = "ResponseNull";
                    PayError errorInfo = errorBuilder.build();
                    callback.onFailure(errorInfo);
                    return;
                }

                // 1. 支付成功判断（A00000+1）：回调成功
                if ("A00000".equals(response.code) && "1".equals(response.orderStatus)) {
                    callback.onSuccess(response);
                    return;
                }

                // 2. 返回码非A00000：未超限则重新请求
                if (!"A00000".equals(response.code) && retryCount < 3) {
                    retryCount++;
                    // 延迟指定时长后重试
                    Runnable retryTask = new PollRetryTask(PayResultPoller.this, payInfo, callback);
                    handler.postDelayed(retryTask, retryIntervalMs);
                    return;
                }

                // 3. 最终失败（retryCount≥3 或 非重试场景）：回调失败（含耗时+错误信息）
                PayError.PayErrorBuilder errorBuilder = PayError.cashierError();
                errorBuilder.errorMsg = response.code;
                errorBuilder.reportInfo = durationStr;
                errorBuilder.errorCode = "\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u4e2d\uff0c\u5982\u5df2\u652f\u4ed8\uff0c\u8bf7\u52ff\u91cd\u590d\u652f\u4ed8";
                PayError errorInfo = errorBuilder.build();
                callback.onFailure(errorInfo);
            }
        });
    }
}
