package app.cashier.model;

import app.pay.model2.SortableBean;

/**
 * The answer to the SMS code of a phone-bill recharge (recharge/verifyCode, OrderDetailParser):
 * the paid order.
 */
public class VerifyCodeResult extends SortableBean {
    public String code;
    public String message;
    public String status;
    public String orderCode;
    public String createTime;
    public String payTime;
    public String payType;
    public String fee;
    public String serviceId;
    public String uid;
    public String partner;
    public String partnerOrderNo;
    public String mobile;
    public String partnerOrderNoCopy;
}
