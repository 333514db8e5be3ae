package app.pay.model4;

import app.data.parse.JsonResultBase;

/**
 * What the wallet knows of a card number the user typed (CardDetailParser): the bank and card
 * type, the card holder, the protocols to agree to, the order it is bound for and which fields the
 * next page asks for.
 */
public class BankCardDetail extends JsonResultBase {
    public String code = "";
    public String msg = "";
    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";
    public String cardTypeString = "";
    public String cardNumLast = "";
    public String idCard = "";
    public String orderCode = "";
    public String uid = "";
    public String userName = "";
    public String bankProtocolUrl = "";
    public String bankProtocolName = "";
    public String additionProtocolUrl = "";
    public String additionProtocolName = "";
    public String subject = "";
    public int offPrice;
    public boolean hasOff;
    public boolean hasGift;
    public String giftMsg = "";
    public String mobilePhone = "";
    public int fee;
    public boolean needCvv;
    public boolean needExpireTime;
    /** Whether the next page shows the id card number field. */
    public boolean idCardDisplay;
}
