/*
 * Holds only a response code and message, with no payload.
 */
package app.pay.bindphone.model;

import app.data.parse.JsonResultBase;

public class SimpleResponse extends JsonResultBase {
    public String code = "";
    public String message = "";
}
