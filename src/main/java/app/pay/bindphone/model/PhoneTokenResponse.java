/*
 * Holds a response code, message and the returned phone token.
 */
package app.pay.bindphone.model;

import app.data.parse.JsonResultBase;

public class PhoneTokenResponse extends JsonResultBase {
    public String code = "";
    public String message = "";
    public String phoneToken = "";
}
