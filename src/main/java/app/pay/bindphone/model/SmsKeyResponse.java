/*
 * Holds a response code, message and the returned SMS key.
 */
package app.pay.bindphone.model;

import app.data.parse.JsonResultBase;

public class SmsKeyResponse extends JsonResultBase {
    public String code = "";
    public String message = "";
    public String smsKey = "";
}
