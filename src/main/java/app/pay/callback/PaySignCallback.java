package app.pay.callback;

/**
 * What the large-screen coin recharge page asks of its presenter.
 */
public interface PaySignCallback {
    /** The signed address of the QR code for the amount. */
    String signRequest(String partner, String amount);

    /** Loads the recharge data again. */
    void onSignError(String partner);
}
