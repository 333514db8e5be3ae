/*
 * Public data holder with five strings, an int count and a nested PayResponse, and no parsing
 * logic of its own.
 */
package app.pay.model.extra;

import app.data.parse.JsonResultBase;
import app.pay.model4.PayResponse;

public class ExtraInfo extends JsonResultBase {
    public String name;
    public String value;
    public String label;
    public String url;
    public String extraText;
    public int extraCount;
    public PayResponse risk;
}
