/*
 * Holds the class names of three bank card activities, a shared static result listener and a
 * fingerprint flag. It starts the controller activity by class name.
 */
package app.bankcard.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;


import app.forpay.callback.ErrorListener;

/**
 * Bank card payment navigation utility
 */
public class BankCardNavigator {

    /**
     * Activities are resolved by these name strings inside the caller's own package, so each must
     * match a declared activity exactly.
     */
    public static final String controllerClass = "com.velreren.financesdk.forpay.bankcard.activity.WBankCardControllerActivity";
    public static final String popCardListClass = "com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity";
    public static final String payActivityClass = "com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity";

    /**
     * Static and shared across flows. PayFlowCallback reports errors to it only when it is
     * non-null.
     */
    public static ErrorListener resultListener;

    public static boolean fingerprintEnabled = true;

    /**
     * Starts the bank card controller activity with the given action id and data.
     */
    public static void startControllerActivity(Activity activity, int action, String data) {
        // The action id and data travel under the "actionId" and "data" keys of the extras.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), controllerClass));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", action);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
