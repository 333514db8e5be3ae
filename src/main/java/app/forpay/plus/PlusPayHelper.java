/*
 * Holds a fixed activity class name and two static callbacks. Fingerprint payment pages notify
 * these callbacks with result codes when they finish, after checking that each one is set.
 */
package app.forpay.plus;


import app.forpay.callback.ErrorListener;
import app.forpay.callback.StatusListener;

public class PlusPayHelper {

    public final static String activityName = "com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity";

    public static ErrorListener payCallback;
    public static StatusListener fundCallback;

}
