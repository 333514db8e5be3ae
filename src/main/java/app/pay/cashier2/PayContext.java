package app.pay.cashier2;

import app.pay.flow.PayTask2;
import app.pay.model3.PayResponse;

public class PayContext
        extends PayTask2 {
    /**
     * <li>doPay response
     */
    public PayResponse response;

    /**
     * The second argument is passed to PayTask2 as an empty string.
     */
    public PayContext(app.pay.interceptor.PayContext context) {
        super(context, "");
        // Starts with reported set to true.
        reported = true;
    }

    /**
     * Records how long the cashier step took and why the pay SDK ended it.
     */
    public void setCashier(String cost, String errorType, String errorDetail) {
        extraOne = cost;
        if (payInfo != null) {
            payInfo.errorType = errorType;
            payInfo.errorDetail = errorDetail;
        }
    }
}
