/*
 * Response code and message, plus the SMS key the server returns.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class SmsKeyResult extends JsonResultBase {

    public String code = "";
    public String msg = "";

    public String smsKey = "";

}
