/*
 * Bank lookup result holding code, message, bank name and icon link, all empty by default.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class BankInfo extends JsonResultBase {

    public String code = "";
    public String msg = "";

    public String bankName = "";
    public String iconLink = "";

}
