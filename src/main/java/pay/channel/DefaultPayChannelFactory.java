/*
 * Builds CashierPayTask chains for named cashier channels. Each chain starts with a login check
 * and an order request, runs one channel-specific pay handler, and ends with a QueryHandler. Eight
 * Alipay names all share createFallbackChain. The WeChat names additionally check that WeChat is
 * installed, and CARDPAY uses CardPayHandler. Any other name, or null, yields null.
 */
package pay.channel;

import app.pay.cashier.AliPayHandler;
import app.pay.cashier.CardPayHandler;
import app.pay.cashier.CashierPayTask;
import app.pay.cashier.OrderRequestHandler;
import app.pay.cashier.QueryHandler;
import app.pay.cashier.WeChatPayTask;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayFactory;
import app.pay.interceptor.Interceptor;
import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

public class DefaultPayChannelFactory implements PayFactory {

    public PayContext payContext;

    public DefaultPayChannelFactory(PayContext payContext) {
        this.payContext = payContext;
    }

    @Override
    public Pay create(String payChannel) {
        // These six Alipay names, and the two checked further down, all receive the same chain
        // from createFallbackChain.
        if ("ALIPAYEASY".equals(payChannel)
                || "ALIPAYGLOBAL".equals(payChannel)
                || "ALIPAYSIGNV2".equals(payChannel)
                || "ALIPAYHUABEI".equals(payChannel)
                || "ALIPAYHUAZHIGOSIGNDUT".equals(payChannel)
                || "ALIPAYHUAZHIGOBIND".equals(payChannel)) {
            return createFallbackChain();
        } else if ("WECHATAPPV3".equals(payChannel)
                || "WECHATAPPV3DUT".equals(payChannel)
                || "WECHATAPPDUTV4".equals(payChannel)
                || "WECHATAPPSIGN".equals(payChannel)) {
            // WeChat is the only group here with an install check, placed after login and before
            // the order request.
            AbstractPay pay = new CashierPayTask(payContext);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new WxInstallCheckAction();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new OrderRequestHandler();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new WeChatPayTask();
            pay.interceptors.add(interceptor4);
            Interceptor interceptor5 = new QueryHandler();
            pay.interceptors.add(interceptor5);
            // end
            return pay;
        } else if ("CARDPAY".equals(payChannel)) {
            // The card chain skips any install check and goes straight from login to the order
            // request.
            AbstractPay pay = new CashierPayTask(payContext);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderRequestHandler();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new CardPayHandler();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new QueryHandler();
            pay.interceptors.add(interceptor4);
            // end
            return pay;
        } else if ("ALIPAYDUTV3".equals(payChannel)
                || "ALIDUTBINDV2".equals(payChannel)) {
            // Separate branch, but the result is identical to the first group's.
            return createFallbackChain();
        }
        // Unknown or null names return null, so callers must handle the absence of a chain.
        return null;
    }

    /**
     * 支付宝支付链
     *
     */
    public Pay createFallbackChain() {
        // Builds a new task per call, with login, order request, AliPayHandler and QueryHandler in
        // that order.
        AbstractPay pay = new CashierPayTask(payContext);
        // interceptors
        Interceptor interceptor1 = new LoginCheckAction();
        pay.interceptors.add(interceptor1);
        Interceptor interceptor3 = new OrderRequestHandler();
        pay.interceptors.add(interceptor3);
        Interceptor interceptor4 = new AliPayHandler();
        pay.interceptors.add(interceptor4);
        Interceptor interceptor5 = new QueryHandler();
        pay.interceptors.add(interceptor5);
        // end
        return pay;
    }

}
