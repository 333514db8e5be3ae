package app.core.pay.interceptor;

/**
 * The result the WeChat order step hands on along the pay chain once the order has been created;
 * the steps after it read the order from the pay context, so the result itself carries no data.
 */
public class PayResult {
}
