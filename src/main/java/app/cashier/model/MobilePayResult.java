package app.cashier.model;

import app.pay.model2.SortableBean;

/**
 * The carrier's answer to a phone-bill recharge (recharge/mobilePay, PayRedirectParser): either an
 * SMS code was sent for the order, or a page to pay on (redirectUrl).
 */
public class MobilePayResult extends SortableBean {
    public String code;
    public String message;
    public String payType;
    public String partnerOrderNo;
    public String redirectUrl;
}
