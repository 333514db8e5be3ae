package app.pay.listener2;

/**
 * Answer of the fingerprint pay step: status 0 falls back to the password page; code is the
 * pay way (-1 when none).
 */
public interface ResultListener {
    void onResult(int status, int code);
}
