/*
 * Minimal response holding only a code and a message, both empty by default.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class CodeMsgResult extends JsonResultBase {

    public String code = "";
    public String msg = "";

}
