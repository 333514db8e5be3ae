package app.forpay.plus.model;

import app.data.parse.JsonResultBase;

/**
 * Result of the send-SMS call; smsKey stays null when the response has no data object.
 */
public class SmsResult extends JsonResultBase {
    public String code = "";
    public String message = "";
    public String smsKey;
}
