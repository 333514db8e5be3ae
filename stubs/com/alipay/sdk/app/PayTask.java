/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served here).
 * There is no Alipay app or cashier to take a payment, so every payment answers unpaid: result
 * status "4000" (payment failed), or "6001" (the user backed out) once a test has its user cancel.
 * Whether an order was paid is only ever decided by the order query to the app's server, where
 * only a test's own call can mark an order paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "4000", USER_CANCELLED = "6001";

    /** Set by a test: the user backs out of the next payment's sheet. */
    public static volatile boolean userCancels;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK (callers run it off the main thread) and answers the unpaid result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", userCancels ? USER_CANCELLED : UNPAID);
        userCancels = false;
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "no order" : "no payment taken");
        return result;
    }
}
