/*
 * Reads data.cashier_type from a cashier response and builds the matching model: GarranixInfo for
 * garranix, and CashierInfo for common, sign and common_sign. The full response is passed on
 * because both models unwrap data themselves. The result is a CashierWrapper holding the type and
 * the model.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.CashierInfo;
import app.cashier.model.CashierWrapper;
import app.cashier.model.GarranixInfo;
import cashier.tracking.CashierPingback;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

/**
 * 收银台响应解析
 */
public class CashierParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        CashierWrapper cashierWrapper = new CashierWrapper();
        Object cashierInfo = null;
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            String cashierType = dataObj.optString("cashier_type");
            cashierWrapper.cashierType = cashierType;
            switch (cashierType) {
                case "garranix":
                    cashierInfo = new GarranixInfo(json);
                    break;
                case "common":
                    // Sets the global tracking page name as a side effect before parsing; garranix
                    // leaves any previous value in place.
                    CashierPingback.pageName = "common_cashier";
                    cashierInfo = new CashierInfo(json);
                    break;
                case "sign":
                    CashierPingback.pageName = "common_cashier_sign";
                    cashierInfo = new CashierInfo(json);
                    break;
                case "common_sign":
                    CashierPingback.pageName = "common_cashier_signandpay";
                    cashierInfo = new CashierInfo(json);
                    break;
                // An unknown or missing cashier_type returns null instead of a wrapper; optString
                // gives an empty string for a missing key.
                default:
                    return null;
            }
        }
        // Without a data object the wrapper is still returned, with cashierType and data both
        // null.
        cashierWrapper.data = cashierInfo;
        return cashierWrapper;
    }
}
