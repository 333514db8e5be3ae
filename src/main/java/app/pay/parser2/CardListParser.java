/*
 * Builds a CardListResult from a card list response. The code comes from code and the message from
 * the message key, not msg. Each entry of data.cards is then parsed into a BankCard and filed by
 * type. Every card lands in cards in server order and also in exactly one of creditCards or
 * debitCards; otherCards and items are not filled here.
 */
package app.pay.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import fingerprint.check.BankCardLog;
import app.pay.model4.BankCard;
import app.pay.model4.CardListResult;

public class CardListParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        CardListResult result = new CardListResult();
        result.code = getString(json, "code");
        result.msg = getString(json, "message");
        JSONObject data = getJsonObject(json, "data");
        // list starts as an empty array, so a response without data skips the loop and returns
        // empty lists.
        JSONArray list = new JSONArray();
        if (data != null) {
            String uid = getString(data, "uid");
            String parName = getString(data, "credit_link_url");
            list = getJsonArray(data, "cards");

            result.cards.clear();
            JSONObject cardSpreadInfo = getJsonObject(data, "card_spread_info");
            if (cardSpreadInfo != null) {
                String title = getString(cardSpreadInfo, "title");
                String link_url = getString(cardSpreadInfo, "link_url");
                String desc = getString(cardSpreadInfo, "desc");
                String icon_url = getString(cardSpreadInfo, "icon_url");
                String button_desc = getString(cardSpreadInfo, "button_desc");
                String bg_url = getString(cardSpreadInfo, "bg_url");
            }
        }

        try {
            if (list != null && list.length() != 0) {
                result.cards.clear();
                result.creditCards.clear();
                result.debitCards.clear();

                // 拿到所有银行卡
                for (int i = 0; i < list.length(); i++) {
                    JSONObject cardJson = list.getJSONObject(i);
                    BankCard card = new BankCard();
                    card.parse(cardJson);

                    ArrayList<BankCard> items = null;
                    // Only a card_type exactly equal to the credit-card label 信用卡 counts as
                    // credit; any other value, including an empty one, goes to debitCards.
                    if (card.cardType.equals("信用卡")) {
                        items = result.creditCards;

                    } else {
                        items = result.debitCards;
                    }

                    items.add(card);
                    result.cards.add(card);
                }

            }

        } catch (Exception e) {
            // A bad entry stops the loop; cards added before it stay in the lists, and the
            // remaining entries are dropped.
            BankCardLog.logThrowable(e);
        }

        return result;
    }

}
