/*
 * Maps a numeric channel string to a PayTask2 whose interceptor chain is filled in add order.
 * Three channels are known: "49", "64" and "6". Each chain begins with a login check and an order
 * step, then either plain steps or steps filed under the "no_sign" and "sign" keys of a
 * MapInterceptorRegistry. The casts assume pay.interceptors really is a MapInterceptorRegistry and
 * would throw ClassCastException otherwise. ExtendedPayChannelFactory answers most codes itself
 * and defers to this class for the rest.
 */
package pay.channel;

import app.pay.flow.ExtDataRequestFlow;
import app.pay.flow.HeaderRequestFlow;
import app.pay.flow.NoSignCheckStep;
import app.pay.flow.OrderFetchStep;
import app.pay.flow.PayTask2;
import app.pay.flow.ResultMessageFetcher;
import app.pay.flow.ResultMessageReader;
import app.pay.flow.RetryFlow;
import app.pay.flow.RetryRequestFlow;
import app.pay.flow.RetryScheduler;
import app.pay.flow.SignCheckStep;
import app.pay.flow.WxRequestBuilder;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayFactory;
import app.pay.interceptor.Interceptor;
import pay.action.AliInstallCheckAction;
import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

public class BasePayChannelFactory implements PayFactory {

    /**
     * Context handed to every task this factory builds; the same instance is shared, not copied
     * per task.
     */
    public PayContext payContext;

    public BasePayChannelFactory(PayContext payContext) {
        this.payContext = payContext;
    }

    /**
     * Returns a freshly assembled chain on every call, or null for a channel it does not know.
     */
    @Override
    public Pay create(String payChannel) {
        // 支付宝
        if ("49".equals(payChannel)) {
            // The second constructor argument is a per-channel tag; each of the three branches
            // passes a different one.
            AbstractPay pay = new PayTask2(payContext, "alisecure");
            // interceptors

            // 登录检测
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            // The install check with true is added only on the Google channel. The check with
            // false is always filed under "sign" further down.
            if (PayBaseInfoUtils.isGoogleChannel()) {
                // 预安装检测
                Interceptor interceptor2 = new AliInstallCheckAction(true);
                pay.interceptors.add(interceptor2);
            }
            // order
            Interceptor interceptor3 = new OrderFetchStep();
            pay.interceptors.add(interceptor3);
            // 验签
            Interceptor interceptor4 = new SignCheckStep();
            pay.interceptors.add(interceptor4);
            // 无需验签
            Interceptor interceptor8 = new ResultMessageReader();
            ((MapInterceptorRegistry) pay.interceptors).add("no_sign", interceptor8);
            // HeaderRequestFlow is filed under "no_sign" after ResultMessageReader, so the two sit
            // in that order under one key.
            Interceptor interceptor5 = new HeaderRequestFlow();
            ((MapInterceptorRegistry) pay.interceptors).add("no_sign", interceptor5);
            // 验签，安装检测
            Interceptor interceptor9 = new AliInstallCheckAction(false);
            ((MapInterceptorRegistry) pay.interceptors).add("sign", interceptor9);
            // 验签，支付
            Interceptor interceptor6 = new ResultMessageFetcher();
            ((MapInterceptorRegistry) pay.interceptors).add("sign", interceptor6);
            // 验签，RETRY
            Interceptor interceptor7 = new RetryRequestFlow();
            ((MapInterceptorRegistry) pay.interceptors).add("sign", interceptor7);
            // end
            return pay;
        } else if ("64".equals(payChannel)) {
            // 微信
            AbstractPay pay = new PayTask2(payContext, "wxsecure");
            // interceptors

            // 登录检测
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            // 已安装检测
            Interceptor interceptor2 = new WxInstallCheckAction();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new OrderFetchStep();
            pay.interceptors.add(interceptor3);
            // This chain uses NoSignCheckStep, where the "49" chain uses SignCheckStep, while
            // still filing steps under both keys.
            Interceptor interceptor4 = new NoSignCheckStep();
            pay.interceptors.add(interceptor4);
            // 无签
            Interceptor interceptor5 = new WxRequestBuilder(false);
            ((MapInterceptorRegistry) pay.interceptors).add("no_sign", interceptor5);
            Interceptor interceptor6 = new ExtDataRequestFlow();
            ((MapInterceptorRegistry) pay.interceptors).add("no_sign", interceptor6);
            // 有签
            Interceptor interceptor7 = new WxRequestBuilder(true);
            ((MapInterceptorRegistry) pay.interceptors).add("sign", interceptor7);
            // Under "sign", WxRequestBuilder(true) comes first and RetryScheduler second, matching
            // the add order.
            Interceptor interceptor8 = new RetryScheduler();
            ((MapInterceptorRegistry) pay.interceptors).add("sign", interceptor8);
            // end
            return pay;
        } else if ("6".equals(payChannel)) {
            // Channel "6" gets no keyed branches, only three steps added straight to the chain.
            AbstractPay pay = new PayTask2(payContext, "jhmsecure");
            // interceptors

            // 登录检测
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderFetchStep();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new RetryFlow();
            pay.interceptors.add(interceptor3);
            // end
            return pay;
        }
        // A null channel also lands here, since equals is called on the literals rather than on
        // the argument.
        return null;
    }

}
