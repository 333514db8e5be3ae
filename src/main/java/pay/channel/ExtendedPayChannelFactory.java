/*
 * Extends the numeric-channel factory with more codes, each built on app.pay.cashier2.PayContext,
 * an AbstractPay subclass despite its name. Every chain opens with a login check and an order
 * request. Alipay-family codes then split into "branch_text" and "branch_url" steps, while the
 * others end in a WeChat, cashier, Baidu or SDK handler. Because "49" and "64" are matched here,
 * the parent's chains for those codes are never produced by this class. Only unmatched codes such
 * as "6" reach super.create.
 */
package pay.channel;

import app.pay.cashier2.CashierActionHandler;
import app.pay.cashier2.BaiduCashierHandler;
import app.pay.cashier2.ErrorReportHandler;
import app.pay.cashier2.OrderRequestHandler;
import app.pay.cashier2.SdkPayHandler;
import app.pay.cashier2.TextBranchProvider;
import app.pay.cashier2.UrlBranchProvider;
import app.pay.cashier2.WxRequestBuilder;
import app.pay.flow.CashierPayStep;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.MapInterceptorRegistry;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.Interceptor;
import pay.action.AliInstallCheckAction;
import pay.action.LoginCheckAction;
import pay.action.WxInstallCheckAction;

public class ExtendedPayChannelFactory extends BasePayChannelFactory {

    /**
     * Same object the parent stores in payContext, since both fields receive the constructor
     * argument.
     */
    public PayContext payContext2;

    public ExtendedPayChannelFactory(PayContext payContext) {
        super(payContext);
        this.payContext2 = payContext;
    }

    @Override
    public Pay create(String payChannel) {
        if ("49".equals(payChannel) || "84".equals(payChannel)
                || "404".equals(payChannel) || "408".equals(payChannel) || "414".equals(payChannel)
                || "412".equals(payChannel) || "413".equals(payChannel) || "420".equals(payChannel) || "426".equals(payChannel)) {
            // This is app.pay.cashier2.PayContext, an AbstractPay subclass, not the
            // app.pay.interceptor.PayContext it is given.
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            // The pre-install check is added on the Google channel or for codes "408" and "413".
            // For example, "408" on a non-Google build still gets the check, while "49" there does
            // not.
            if (PayBaseInfoUtils.isGoogleChannel() || "408".equals(payChannel) || "413".equals(payChannel)) {
                Interceptor interceptor2 = new AliInstallCheckAction(true);
                pay.interceptors.add(interceptor2);
            }
            Interceptor interceptor3 = new OrderRequestHandler();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new CashierActionHandler();
            pay.interceptors.add(interceptor4);
            // "branch_text" holds only TextBranchProvider. "branch_url" holds the install check
            // with false followed by UrlBranchProvider, in that order.
            Interceptor interceptor5 = new TextBranchProvider();
            ((MapInterceptorRegistry) pay.interceptors).add("branch_text", interceptor5);
            Interceptor interceptor6 = new AliInstallCheckAction(false);
            ((MapInterceptorRegistry) pay.interceptors).add("branch_url", interceptor6);
            Interceptor interceptor7 = new UrlBranchProvider();
            ((MapInterceptorRegistry) pay.interceptors).add("branch_url", interceptor7);
            // end
            return pay;
        } else if ("64".equals(payChannel) || "65".equals(payChannel)
                || "380".equals(payChannel) || "427".equals(payChannel)) {
            // Four WeChat-family codes share one chain, with the install check placed before the
            // order request.
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new WxInstallCheckAction();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new OrderRequestHandler();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new WxRequestBuilder();
            pay.interceptors.add(interceptor4);
            // end
            return pay;
        } else if ("95".equals(payChannel)) {
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderRequestHandler();
            pay.interceptors.add(interceptor2);
            // Code "95" ends in CashierPayStep, taken from the app.pay.flow package rather than
            // cashier2.
            Interceptor interceptor3 = new CashierPayStep();
            pay.interceptors.add(interceptor3);
            // end
            return pay;
        } else if ("405".equals(payChannel) || "406".equals(payChannel)) {
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderRequestHandler();
            pay.interceptors.add(interceptor2);
            // ErrorReportHandler is added before BaiduCashierHandler, so it sits ahead of it in
            // the chain.
            Interceptor interceptor3 = new ErrorReportHandler();
            pay.interceptors.add(interceptor3);
            Interceptor interceptor4 = new BaiduCashierHandler();
            pay.interceptors.add(interceptor4);
            // end
            return pay;
        } else if ("32".equals(payChannel)) {
            // Code "32" gets only the login check and the order request.
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderRequestHandler();
            pay.interceptors.add(interceptor2);
            // end
            return pay;
        } else if ("395".equals(payChannel)) {
            AbstractPay pay = new app.pay.cashier2.PayContext(payContext2);
            // interceptors
            Interceptor interceptor1 = new LoginCheckAction();
            pay.interceptors.add(interceptor1);
            Interceptor interceptor2 = new OrderRequestHandler();
            pay.interceptors.add(interceptor2);
            Interceptor interceptor3 = new SdkPayHandler();
            pay.interceptors.add(interceptor3);
            // end
            return pay;
        }
        // Example: "6" falls through to the parent's three-step chain, and an unknown code ends as
        // null there.
        return super.create(payChannel);
    }

}
