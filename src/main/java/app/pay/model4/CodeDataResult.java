/*
 * Response code plus a data payload kept as plain text.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class CodeDataResult extends JsonResultBase {

    public String code = "";
    public String data;

}
