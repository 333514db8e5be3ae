package app.beat.core.pay;

/**
 * Result of a payment as the cashier reports it in the "PAY_RESULT_STATE" extra.
 */
public enum PayResultState {
    SUCCESS(0);

    private final int code;

    PayResultState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
