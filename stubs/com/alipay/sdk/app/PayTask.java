/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served here).
 * There is no Alipay app or cashier to take a payment, so every payment answers unpaid: result
 * status "4000" (payment failed). Whether an order was paid is only ever decided by the order
 * query to the app's server, where only a test's own call can mark an order paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK (callers run it off the main thread) and answers the unpaid result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "no order" : "no payment taken");
        return result;
    }
}
