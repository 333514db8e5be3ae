package app.pay.model3;

import app.pay.model2.SortableBean;

/**
 * The cashier's answer to an order submit (PayOrderParser): the order code and the data the pay
 * channel needs to take the payment (Alipay content and url, the WeChat business data), with the
 * request fields the pay steps copy onto it.
 */
public class CashierResponse extends SortableBean {
    public String code;
    public String message;
    /** The whole "data" object as text; the card step reads the bound cards from it. */
    public String dataJson;
    public String partnerOrderNo;
    /** The pay type the order was made for, e.g. "WECHATAPPV3" or "ALIPAYEASY". */
    public String payType;
    public String orderCode;
    public String partner;
    public String key;
    public String payCenterOrderCode;
    /** The order string handed to the Alipay SDK. */
    public String content;
    public String channelData;
    /** The pay page of the order, for the channels that open a URL. */
    public String url;
    public String name;

    // business_data: what the WeChat SDK needs
    public String appId;
    public String packageValue;
    public String prepayId;
    public String partnerId;
    public String nonceStr;
    public String timestamp;
    public String sign;
    public String preEntrustwebId;

    // copied from the pay request by the order steps
    public String selectedCardId;
    public String orderNo;
    public String platform;
    public boolean needPassword;
    public String orderDesc;
    public String orderSubject;
    public String extraInfo;
    /** Not sent back by the submit; the query passes it on as it is. */
    public String amount;
}
