/*
 * Stands in for the Baidu/DxM wallet SDK's entry (vendor SDK, not served here). No wallet can take
 * a payment here, so every payment answers not paid (status 2) on the main thread.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

public final class DxmWallet {
    public static final int NOT_PAID = 2;

    private DxmWallet() {
    }

    public static void doPay(Activity activity, String orderInfo, PayCallBack callback) {
        answerNotPaid(callback);
    }

    public static void doAuthPay(Activity activity, String orderInfo, PayCallBack callback) {
        answerNotPaid(callback);
    }

    private static void answerNotPaid(final PayCallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(NOT_PAID, "not paid");
            }
        });
    }
}
