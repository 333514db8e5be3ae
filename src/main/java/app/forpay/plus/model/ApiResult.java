/*
 * Result model for a JSON API reply, holding a code and a message that both default to empty
 * strings.
 */
package app.forpay.plus.model;

import app.data.parse.JsonResultBase;

public class ApiResult extends JsonResultBase {
    public String code = "";
    public String message = "";
}
