package app.forpay.plus.model;

import app.data.parse.JsonResultBase;

/**
 * Result of the send-SMS call; smsKey stays null when the response has no data object.
 */
public class SmsResult extends JsonResultBase {
    public String code = "";
    public String message = "";
    public String smsKey;
    /**
     * The server message as the SMS send parser reads it.
     */
    public String msg = "";
    public String cacheKey;
    public String orderCode;
    public String transSeq;
    /**
     * Order fields returned with the code, shown on the pay password page.
     */
    public String amount;
    public String orderId;
    public String status;
    public String payChannel;
}
