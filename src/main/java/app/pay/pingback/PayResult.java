package app.pay.pingback;

/**
 * Outcome of the pay result screen, as the activity result code it returns to the order screen.
 * Success is reported as {@code Activity.RESULT_OK} (-1) directly.
 */
public enum PayResult {
    /** The purchase did not go through: reported as {@code Activity.RESULT_CANCELED}. */
    FAIL(0);

    private final int code;

    PayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
