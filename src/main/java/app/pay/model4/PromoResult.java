/*
 * Discount result: code, off price, discount and gift flags, gift message and text lines.
 */
package app.pay.model4;

import java.util.ArrayList;

import app.data.parse.JsonResultBase;

public class PromoResult extends JsonResultBase {

    public String code = "";

    public int offPrice;
    public boolean hasOff;
    public boolean hasGift;
    public String giftMsg;
    public ArrayList<String> docs;

}
