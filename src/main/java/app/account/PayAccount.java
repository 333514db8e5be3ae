/*
 * Reads the current user's login state and name from the pay manager's base interface, falling
 * back to false or an empty string when no interface is registered.
 */
package app.account;

import com.iqiyi.basepay.api.QYPayManager;

public class PayAccount {
    public static boolean isLoggedIn() {
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaseInterface().getUserIsLogin();
        }
        return false;
    }

    public static String getUserName() {
        if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
            return QYPayManager.getInstance().getIQYPayBaseInterface().getUserName();
        }
        return "";
    }
}
