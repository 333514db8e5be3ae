package app.forpay.callback;

/**
 * Answer of the pay-password page (PwdLauncher.sharedCallback): whether a password was set, and
 * the password.
 */
public interface MarkerListener {
    void onMarker(boolean success, String pwd);
}
