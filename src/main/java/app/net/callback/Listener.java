package app.net.callback;

/**
 * Empty marker interface; it declares no methods.
 */
public interface Listener {

    /**
     * Result of the fingerprint check: 1 when it passed, other values when it did not.
     */
    void onCheckResult(int result);

    /**
     * The end of a fingerprint check, reported as its result.
     */
    default void onFinish(int result) {
        onCheckResult(result);
    }
}
