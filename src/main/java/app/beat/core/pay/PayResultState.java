package app.beat.core.pay;

/**
 * Result of a payment as the cashier reports it in the "PAY_RESULT_STATE" extra: the cashier
 * closes with 610001 after a paid order (PayResultFragment.RESULT_PAID); any other state (630003
 * left unpaid, 650005 the cashier could not load) is not a payment.
 */
public enum PayResultState {
    SUCCESS(610001);

    private final int code;

    PayResultState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
