/*
 * Response code and message, plus the untouched response text in raw.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class RawResult extends JsonResultBase {

    public String code = "";
    public String msg = "";
    public String raw = "";
}
