/*
 * Turns a card detail response into a BankCardDetail. Code and msg come from the top level, and
 * every other field is copied one key at a time from the nested data object. When data is absent,
 * only code and msg are set. Each value goes straight into the field of matching meaning, with no
 * checks or conversions beyond the getter used.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.BankCardDetail;

public class CardDetailParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        BankCardDetail result = new BankCardDetail();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // Key names are matched exactly and mix styles: most are snake_case, but needCvv and
        // needExpireTime are camelCase, so renaming a server key means editing the matching line
        // here.
        if (data != null)  {
            String bankCode = getString(data, "bank_code");
            result.bankCode = bankCode;
            String bankName = getString(data, "bank_name");
            result.bankName = bankName;
            String cardType = getString(data, "card_type");
            result.cardType = cardType;
            String cardTypeString = getString(data, "card_type_string");
            result.cardTypeString = cardTypeString;
            String cardNumLast = getString(data, "card_num_last");
            result.cardNumLast = cardNumLast;
            String idCard = getString(data, "id_card");
            result.idCard = idCard;
            String isPwdSet = getString(data, "is_wallet_pwd_set");
            String orderCode = getString(data, "order_code");
            result.orderCode = orderCode;
            String uid = getString(data, "uid");
            result.uid = uid;
            String userName = getString(data, "user_name");
            result.userName = userName;
            String bankUrl = getString(data, "bank_protocol_url");
            result.bankProtocolUrl = bankUrl;
            String bankName1 = getString(data, "bank_protocol_name");
            result.bankProtocolName = bankName1;
            String addtionalUrl = getString(data, "addition_protocol_url");
            result.additionProtocolUrl = addtionalUrl;
            String addtionalName = getString(data, "addition_protocol_name");
            result.additionProtocolName = addtionalName;
            String subject = getString(data, "subject");
            result.subject = subject;
            // off_price and fee are read with getInt, so the result holds them as ints rather than
            // strings.
            int offPrice = getInt(data, "off_price");
            result.offPrice = offPrice;
            // Every boolean here passes false as its default, so a missing has_off, has_gift,
            // needCvv, needExpireTime or id_card_display key yields false.
            boolean hasOff = getBoolean(data, "has_off", false);
            result.hasOff = hasOff;
            boolean hasGift = getBoolean(data, "has_gift", false);
            result.hasGift = hasGift;
            String giftMsg = getString(data, "gift_msg");
            result.giftMsg = giftMsg;
            String mobilePhone = getString(data, "mobile_phone");
            result.mobilePhone = mobilePhone;
            int fee = getInt(data, "fee");
            result.fee = fee;
            boolean needCvv = getBoolean(data, "needCvv", false);
            result.needCvv = needCvv;
            boolean needTime = getBoolean(data, "needExpireTime", false);
            result.needExpireTime = needTime;
            boolean showId = getBoolean(data, "id_card_display", false);
            result.idCardDisplay = showId;
        }

        return result;
    }

}
