package app.pay.model3;

/**
 * What the pay confirm request sends back to the cashier after the pay SDK answered: the order's
 * code and content, its pay type and the extra parameter of the channel.
 */
public class PayRequestData {
    public String code;
    public String data;
    public String payType;
    public String extraParam;
}
