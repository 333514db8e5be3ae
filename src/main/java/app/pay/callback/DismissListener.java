package app.pay.callback;

/**
 * Told when the dialog over the cashier went away, so the cashier data is fetched again.
 */
public interface DismissListener {
    void onDismiss();
}
