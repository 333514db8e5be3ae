package app.pay.model4;

import app.data.parse.JsonResultBase;

/**
 * A bank-card transaction started by the wallet (TransParser): its sequence, the SMS key of the
 * code sent for it, the cache key and the order code.
 */
public class TransInfo extends JsonResultBase {
    public String code = "";
    public String msg = "";
    public String transSeq = "";
    public String smsKey = "";
    public String cacheKey = "";
    public String orderCode = "";
}
