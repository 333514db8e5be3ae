/*
 * Maps a pay type name to a Pay; PayManager treats a null result as an unknown type.
 */
package app.pay.interceptor;

/**
 * description：根据支付类型创建支付
 */
public interface PayFactory {

    Pay create(String payType);
}
