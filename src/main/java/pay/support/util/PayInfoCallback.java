/*
 * Handles the response of an order-code request. A result whose code equals the expected literal
 * launches the pay page with the stored wallet-password flag and source page. Every other outcome
 * shows a toast on the Activity.
 */
package pay.support.util;

import android.app.Activity;

import com.iqiyi.beat.R;

import app.pay.model4.OrderCodeResult;
import fingerprint.check.BankCardLog;
import net.jalvovia.ResponseListener;

public final class PayInfoCallback implements ResponseListener<OrderCodeResult> {
    public final Activity activity;
    public final String walletPwdSet;
    public final String fromPage;

    @Override
    public void onSuccess(OrderCodeResult result) {
        if (result != null) {
            // Any other code shows the server's message. A null result or a request failure shows
            // the generic data-error string.
            if ("A00000".equals(result.code)) {
                DialogUtils.launchPayPage(activity, walletPwdSet, fromPage, result.orderCode);
            } else {
                BankCardLog.showToast(activity, result.message);
            }
        } else {
            BankCardLog.showToast(activity, activity.getString(R.string.p_getdata_error));
        }
    }

    @Override
    public void onFailure(Exception e) {
        BankCardLog.logThrowable(e);
        BankCardLog.showToast(activity, activity.getString(R.string.p_getdata_error));
    }

    public PayInfoCallback(Activity activity, String walletPwdSet, String fromPage) {
        this.activity = activity;
        this.walletPwdSet = walletPwdSet;
        this.fromPage = fromPage;
    }

}
