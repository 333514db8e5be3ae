package app.pay.bindphone.parser;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.bindphone.model.CardListResponse;
import app.pay.model4.BankCard;
import fingerprint.check.BankCardLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills display flags, the real name, the certificate number and the cards from data. Every flag
 * defaults to false when its key is absent.
 */
public class CardListResponseParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        CardListResponse cardListResponse = new CardListResponse();
        cardListResponse.code = getString(json, "code");
        cardListResponse.message = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null) {
            cardListResponse.cardNumDisplay = getBoolean(data, "card_num_display",false);
            // The two editable flags are read into locals and never stored on the response.
            boolean certNumEditable = getBoolean(data, "cert_num_editable",false);
            cardListResponse.realNameDisplay = getBoolean(data, "real_name_display",false);
            cardListResponse.cardCvv2Display = getBoolean(data, "card_cvv2_display",false);
            cardListResponse.cardValidityDisplay = getBoolean(data, "card_validity_display",false);
            cardListResponse.certNumDisplay = getBoolean(data, "cert_num_display",false);
            boolean realNameEditable = getBoolean(data, "real_name_editable",false);
            cardListResponse.realName = getString(data, "real_name");
            cardListResponse.certNum = getString(data, "cert_num");
            JSONArray cardJsonArray = getJsonArray(data, "card_list");
            if (cardJsonArray != null) {
                try {
                    // An empty array leaves any existing cardList untouched; only a non-empty
                    // array replaces it.
                    if (cardJsonArray.length() != 0) {
                        cardListResponse.cardList.clear();
                        for (int i = 0; i < cardJsonArray.length(); i++) {
                            BankCard bankCard = new BankCard();
                            bankCard.parse(cardJsonArray.getJSONObject(i));
                            cardListResponse.cardList.add(bankCard);
                        }
                    }
                } catch (Exception e) {
                    BankCardLog.logError(e);
                }
            }
        }
        return cardListResponse;
    }
}
