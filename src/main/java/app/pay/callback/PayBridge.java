package app.pay.callback;

import android.app.Activity;

import app.pay.callback2.PayRequest;

/**
 * What the large-screen (QR code) cashier asks of its presenter.
 */
public interface PayBridge {
    /** Fetches the cashier data of the order. */
    void launchPay(Activity activity, PayRequest request);

    /** The signed address of the QR code for the order. */
    String signParams(String partner, String orderNo);
}
