package app.pay.model3;

import app.pay.model2.SortableBean;

/**
 * The order the doPay request created (ResponseParser): the pay type it takes, the content the pay
 * SDK is handed (the Alipay order string), the WeChat pay fields and the page of the order.
 */
public class PayOrderData extends SortableBean {
    public String code;
    public String message;
    public String payType;
    public String serviceCode;
    public String peopleId;
    /** What the pay SDK is handed: the Alipay order string, or the data the confirm step sends back. */
    public String content;
    public String orderCode;
    public String rawOrderCode;
    public String orderId;
    /** The pay page of the order, for the channels that open a URL. */
    public String url;

    // the WeChat pay fields
    public String sign;
    public String timestamp;
    public String nonceStr;
    public String packageValue;
    public String partnerId;
    public String prepayId;
}
