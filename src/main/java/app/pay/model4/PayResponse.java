package app.pay.model4;

import app.data.parse.JsonResultBase;

/**
 * The wallet's answer to a bank-card or small-change payment (OrderParser): the result code, the
 * paid order, and for a risk check the SMS the user has to type (key, length, template).
 */
public class PayResponse extends JsonResultBase {
    public String code = "";
    public String msg = "";
    public String orderCode = "";
    public String mobile = "";
    public String smsKey = "";
    public String smsCodeLength = "";
    public String smsTemplate = "";
    /** The result page data the wallet sends with a paid order. */
    public String payResultJson = "";
    public String name = "";
    /** The token a small-change payment is confirmed with. */
    public String payToken = "";
    /** The two halves of the risk SMS hint ("sent to" and the masked phone). */
    public String headText = "";
    public String tailText = "";
    /** The fingerprint (UAF) challenge a fingerprint payment answers. */
    public String uafChallenge = "";
}
