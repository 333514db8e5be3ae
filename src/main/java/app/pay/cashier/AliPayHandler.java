/*
 * Starts an Alipay payment for a CashierPayTask step of the pay chain. chain() reads the order
 * text through getOrderInfo. Depending on the channel, it either opens that text as a URI in an
 * external activity or runs the Alipay SDK's PayTask.payV2 on a worker thread that posts the
 * result to resultHandler. A blank order, a missing Activity or a sign channel without the Alipay
 * app marks payInfo and fails the task. The startedIntent flag set in chain decides whether
 * onPayResult advances the chain. onSdkResult reports every result code other than "9000" with the
 * order's fields attached.
 */
package app.pay.cashier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.iqiyi.beat.R;

import java.util.Map;

import app.authcheck.PassportHelper;
import app.imageloader.Logger;
import pay.action.AliPayAction;
import pay.error.PayErrorReporter;
import pay.error.PayErrorRequest;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.CashierResponse;
import app.pay.result.AliPayResult;
import app.util2.AppUtils;

public class AliPayHandler extends AliPayAction {

    /**
     * True only when the latest chain() call launched the order URI as an Intent. It is reset in
     * chain once the order info is known to be non-blank, so an earlier run cannot make
     * onPayResult dispatch.
     */
    public boolean startedIntent = false;

    @Override
    public void chain(ChainCallback chainCallback) {
        final CashierPayTask payTask = (CashierPayTask) chainCallback;
        this.request = chainCallback;
        final String payUrl = getOrderInfo(chainCallback);
        // A null or blank order string ends the step here. payInfo is marked
        // "E"/"ReqErr"/"DataWrong" and the task fails with OrderContentNull before any timing or
        // launch happens.
        if (AppUtils.isBlank(payUrl)) {
            if (payTask.payInfo != null) {
                payTask.payInfo.resultStatus = "E";
                payTask.payInfo.errorType = "ReqErr";
                payTask.payInfo.errorDetail = "DataWrong";
            }
            PayError error = PayError.payFailed().setError("OrderContentNull").build();
            ((AbstractPay) request).fail(((AbstractPay) request).callback, error);
            return;
        }
        this.startTime = System.nanoTime();
        startedIntent = false;
        final PayContext payContext = payTask.registry;
        Activity activity = ((PayManager) payContext).activity;
        PayError error;
        if (activity != null) {
            // The test below passes when the channel is not one of the five listed sign channels,
            // or when the Alipay app is installed. For example, "ALIPAYDUTV3" without the app
            // falls through to the NotInstall failure.
            String channel = payTask.order.payType;
            //签约类渠道需要安装支付宝客户端
            if (!"ALIPAYHUAZHIGOSIGNDUT".equals(channel) && !"ALIPAYDUTV3".equals(channel) && !"ALIPAYSIGNV2".equals(channel)
                    && !"ALIDUTBINDV2".equals(channel) && !"ALIPAYHUAZHIGOBIND".equals(channel) || AppUtils.isAlipayInstalled(activity)) {
                // Channels outside this list are opened as a VIEW Intent on the order URI, and the
                // five listed ones go through payV2. ALIPAYSIGNV2 and ALIPAYHUAZHIGOSIGNDUT appear
                // in both lists, so they need the app and also use the SDK.
                if (!"ALIPAYEASY".equals(channel) && !"ALIPAYGLOBAL".equals(channel) && !"ALIPAYSIGNV2".equals(channel) && !"ALIPAYHUABEI".equals(channel) && !"ALIPAYHUAZHIGOSIGNDUT".equals(channel)) {
                    // Set before startActivity so that the later onPayResult call dispatches the
                    // chain.
                    startedIntent = true;
                    Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getOrderInfo(chainCallback)));
                    alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(alipayIntent);
                } else {
                    // payV2 runs on its own thread, and its result reaches resultHandler through a
                    // Message instead of touching the chain from this thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> result = new PayTask(((PayManager) payContext).activity).payV2(payUrl, true);
                            AliPayResult payResult = new AliPayResult(result);
                            // orderId receives the string form of the whole result map, not an
                            // order number.
                            payTask.orderId = result.toString();
                            Message msg = resultHandler.obtainMessage();
                            msg.obj = payResult;
                            msg.sendToTarget();
                            Logger.info("cominvoke", "aliFastPay return str:", result);
                        }
                    }, "cominvoke").start();
                }
                // Both launch paths return without failing; the chain continues later through
                // onPayResult or resultHandler.
                return;
            }
            // Reached only for a sign channel when the Alipay app is not installed.
            if (payTask.payInfo != null) {
                payTask.payInfo.resultStatus = "F";
                payTask.payInfo.errorType = "ClientErr";
                payTask.payInfo.errorDetail = "NotInstall";
            }
            error = PayError.clientError().setError("AliNotInstall")
                    .setToastMessage(PassportHelper.getString(payTask.registry, R.string.p_install_alipay_toast))
                    .build();
        } else {
            error = PayError.payFailed().setError("ActivityNull").build();
        }
        ((AbstractPay) request).fail(((AbstractPay) request).callback, error);
    }

    @Override
    public void onSdkResult(ChainCallback chainCallback, String resultCode, String message) {
        CashierPayTask payTask = (CashierPayTask) chainCallback;
        // Only codes other than "9000" are reported, and "9000" does nothing here. resultCode must
        // be non-null, since equals is called on it.
        if (!resultCode.equals("9000")) {
            PayErrorRequest errorReq = new PayErrorRequest(resultCode, message);
            CashierResponse response = payTask.order;
            if (response != null) {
                errorReq.partner = response.partner;
                errorReq.orderCode = payTask.resolveOrderId(response);
                errorReq.platform = response.platform;
            }
            PayErrorReporter.report(errorReq);
        }
    }

    @Override
    public void onPayStarted(ChainCallback chainCallback) {

    }

    @Override
    public void onPayResult(Object o) {
        // When the SDK thread was used instead of the Intent, this call does not dispatch.
        if (startedIntent) {
            ((AbstractPay) request).dispatch();
        }
    }

    @Override
    public String getOrderInfo(ChainCallback callback) {
        String orderInfo = null;
        // Callbacks that are not a CashierPayTask, and tasks without an order, yield null, which
        // chain treats as blank.
        if (callback instanceof CashierPayTask) {
            CashierPayTask task = (CashierPayTask) callback;
            CashierResponse order = task.order;
            if (order != null) {
                orderInfo = order.content;
                // For these three channels the order's url replaces content. For example,
                // ALIDUTBINDV2 returns order.url even when content is set.
                if ("ALIPAYDUTV3".equals(task.order.payType) || "ALIDUTBINDV2".equals(task.order.payType) || "ALIPAYHUAZHIGOBIND".equals(task.order.payType)) {
                    orderInfo = task.order.url;
                }
            }
        }
        return orderInfo;
    }

}
