package app.pay.interceptor;

/**
 * 当前支付
 */
public interface PayContext {


}
