/*
 * Holds response code, message and whether cards and a password exist.
 */
package app.pay.bindphone.model;

import app.data.parse.JsonResultBase;

public class CardStatusResponse extends JsonResultBase {
    public String code = "";
    public String message = "";

    public boolean hasCards;
    public boolean hasPwd;
}
