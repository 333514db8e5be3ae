/*
 * Maps a bank lookup response to BankInfo: code and msg come from the top level, and bank name and
 * icon link come from the nested data object.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.BankInfo;

public class BankInfoParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        BankInfo result = new BankInfo();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // Without data, bankName and iconLink keep their empty-string defaults.
        if (data != null) {
            result.bankName = getString(data, "bank_name");
            result.iconLink = getString(data, "icon_link");
            String bankCode = getString(data, "bank_code");
        }

        return result;
    }

}
