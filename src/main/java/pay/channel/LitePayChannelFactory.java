/*
 * Same channel-to-chain mapping as DefaultPayChannelFactory, but with OrderSubmitter for the order
 * step and no trailing QueryHandler. Alipay names share createFallbackChain, WeChat names add an
 * install check, CARDPAY uses CardPayHandler, and anything else yields null.
 */
package pay.channel;

import app.pay.cashier.AliPayHandler;
import app.pay.cashier.CardPayHandler;
import app.pay.cashier.CashierPayTask;
import app.pay.cashier.OrderSubmitter;
import app.pay.cashier.WeChatPayTask;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayFactory;
import app.pay.interceptor.Interceptor;
import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

public class LitePayChannelFactory implements PayFactory {

    public PayContext payContext;

    public LitePayChannelFactory(PayContext payContext) {
        this.payContext = payContext;
    }

    @Override
    public Pay create(String payChannel) {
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
            // WeChat chain has four steps: login, install check, OrderSubmitter, then
            // WeChatPayTask as the last step.
            AbstractPay pay = new CashierPayTask(payContext);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new WxInstallCheckAction();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new OrderSubmitter();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new WeChatPayTask();
            pay.interceptors.add(interceptor4);
            // end
            return pay;
        } else if ("CARDPAY".equals(payChannel)) {
            // Card chain has three steps with no install check.
            AbstractPay pay = new CashierPayTask(payContext);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderSubmitter();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new CardPayHandler();
            pay.interceptors.add(interceptor3);
            // end
            return pay;
        } else if ("ALIPAYDUTV3".equals(payChannel)
                || "ALIDUTBINDV2".equals(payChannel)) {
            return createFallbackChain();
        }
        // Unknown or null names return null.
        return null;
    }

    /**
     * 支付宝支付链
     *
     */
    public Pay createFallbackChain() {
        // Alipay chain is login, OrderSubmitter, then AliPayHandler, built new on every call.
        AbstractPay pay = new CashierPayTask(payContext);
        // interceptors
        Interceptor interceptor1 = new LoginCheckAction();
        pay.interceptors.add(interceptor1);
        Interceptor interceptor3 = new OrderSubmitter();
        pay.interceptors.add(interceptor3);
        Interceptor interceptor4 = new AliPayHandler();
        pay.interceptors.add(interceptor4);
        // end
        return pay;
    }

}
