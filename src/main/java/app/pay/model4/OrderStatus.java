/*
 * Order status response reduced to its code and message.
 */
package app.pay.model4;

import app.data.parse.JsonResultBase;

public class OrderStatus extends JsonResultBase {
    public String code = "";
    public String msg = "";
}
