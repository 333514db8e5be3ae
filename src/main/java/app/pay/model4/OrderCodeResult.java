/*
 * Response code, message and the returned order code, all empty by default.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class OrderCodeResult extends JsonResultBase {

    public String code = "";
    public String message = "";
    public String orderCode = "";


}
