/*
 * Discount details: code, off price, text lines, flags for discount, mobile binding and display,
 * plus a user name and a token.
 */
package app.pay.model4;

import java.util.ArrayList;

import app.data.parse.JsonResultBase;

public class PromoDetail extends JsonResultBase {

    public String code = "";

    public int offPrice;
    public ArrayList<String> docs;
    public boolean hasOff;
    public boolean bindMobile;
    public boolean display;
    public String userName;
    public String accessToken;

}
