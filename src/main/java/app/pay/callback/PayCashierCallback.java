package app.pay.callback;

import app.cashier.model.GarranixInfo;

/**
 * The recharge page that CashierUriPresenter loads the cashier data for.
 */
public interface PayCashierCallback {
    /** The data came: the page shows it; time is how long the request took. */
    void onCashierResult(boolean fromCache, GarranixInfo info, String time);

    /** The data could not be had: the page offers a retry; the three values go to the statistics. */
    void onCashierNotify(String time, String errorType, String errorDetail);
}
