/*
 * Holds one bank card and fills it from JSON in two ways: parse reads responses with snake_case
 * keys and logs any failure, while parseFromString reads a JSON string whose boolean keys are
 * camelCase.
 */
package app.pay.model4;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.parse.JsonResultBase;
import fingerprint.check.BankCardLog;

public class BankCard  extends JsonResultBase {

    /**
     * String fields start empty, so an unparsed card has empty strings rather than nulls in any
     * field not yet assigned.
     */
    public String bankCode = "";
    public String bankName = "";
    public String cardId = "";
    public String cardNumLast = "";
    public String cardType = "";
    public String bankIcon = "";
    public boolean secondCheckIdentity;
    public boolean cardValidityDisplay;
    public boolean cardCvv2Display;


    public void parse(JSONObject json) {
    	// A null object leaves every field at its current value.
    	if (json == null) {
    		return;
    	}
        try {
        	bankCode = getString(json, "bank_code");
        	bankName = getString(json, "bank_name");
        	
        	// The card id may come under either cardId or card_id; the cardId value wins, and
        	// card_id is consulted only when that value is empty or null.
        	String tmpCardId = getString(json, "cardId");
        	if (TextUtils.isEmpty(tmpCardId)) {
        		tmpCardId = getString(json, "card_id");
        	}
        	cardId = tmpCardId;
        	cardNumLast = getString(json, "card_num_last");
        	cardType = getString(json, "card_type");
        	String payType = getString(json, "pay_type");
        	bankIcon = getString(json, "bank_icon");
        	
            secondCheckIdentity = getBoolean(json, "second_checkIdentity", false);
            cardValidityDisplay = getBoolean(json, "card_validity_display", false);
            cardCvv2Display = getBoolean(json, "card_cvv2_display", false);
                        
        } catch (Exception e) {
            // Any failure is logged and swallowed; fields assigned before it keep their new values
            // and the rest keep their old ones.
            BankCardLog.logThrowable(e);
        }
    }
    
    public void parseFromString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString and getBoolean throw JSONException when a key is absent, so a missing key
            // stops the read and leaves every later field unchanged.
            cardId = jsonObject.getString("card_id");
            bankName = jsonObject.getString("bank_name");
            bankCode = jsonObject.getString("bank_code");
            cardNumLast = jsonObject.getString("card_num_last");
            cardType = jsonObject.getString("card_type");
            // Unlike parse, these three boolean keys are camelCase, and there is no fallback
            // default when they are missing.
            secondCheckIdentity = jsonObject.getBoolean("secondCheckIdentity");
            cardValidityDisplay = jsonObject.getBoolean("cardValidityDisplay");
            cardCvv2Display = jsonObject.getBoolean("cardCvv2Display");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
