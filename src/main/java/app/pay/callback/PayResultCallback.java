package app.pay.callback;

import app.cashier.model.MarketInfoList;

/**
 * A pay result page: it names the order whose result it shows and receives the marketing offers
 * loaded for that result.
 */
public interface PayResultCallback {
    String getOrderId();

    void onPayResult(MarketInfoList marketInfoList);
}
