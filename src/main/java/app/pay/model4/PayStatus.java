package app.pay.model4;

import app.data.parse.JsonResultBase;

/**
 * The state of a wallet order (PayStatusParser): whether the user has a pay password, and the
 * order code.
 */
public class PayStatus extends JsonResultBase {
    public String code = "";
    public String msg = "";
    public String hasPwd = "";
    public String orderCode = "";
}
