/*
 * Builds a RechargeInfo from a recharge response. Only when code is A00000 does it read the
 * expiry, limits and amount options, all from the top level rather than a data object; other codes
 * leave just code and message set. Amounts are sorted through SortableBean.sortList, and then a
 * blank custom entry is appended.
 */
package app.cashier.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cashier.model.RechargeInfo;
import app.util2.AppUtils;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.theme.PayUtils;

public class RechargeParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        RechargeInfo info = new RechargeInfo();
        info.code = json.optString("code");
        info.message = json.optString("message");

        if ("A00000".equals(info.code)) {
            String qrCodeExpireStr = json.optString("qrCodeExpire");
            // Same rule as CashierInfo: a blank value gives 60000, and "30" gives 30000.
            info.expireMillis = !AppUtils.isBlank(qrCodeExpireStr)
                    ? PayUtils.parseIntOr(qrCodeExpireStr, 60) * 1000 : 60000;
            JSONObject rechargeLimitObj = json.optJSONObject("rechargeLimit");
            if (rechargeLimitObj != null) {
                // Within rechargeLimit a missing maxLimit means Integer.MAX_VALUE and a missing
                // minLimit means 0. Without the object both fields keep 0.
                info.maxLimit = rechargeLimitObj.optInt("maxLimit", Integer.MAX_VALUE);
                info.minLimit = rechargeLimitObj.optInt("minLimit", 0);
            }

            JSONArray qds = json.optJSONArray("qds");
            if (qds != null) {
                info.amounts = new ArrayList<>();
                for (int i = 0; i < qds.length(); i++) {
                    JSONObject qdObj = qds.optJSONObject(i);
                    if (qdObj != null) {
                        RechargeInfo.RechargeAmount amount = new RechargeInfo.RechargeAmount();
                        amount.amount = qdObj.optString("amount");
                        amount.sortOrder = qdObj.optInt("bySort");

                        String checkStr = qdObj.optString("checked");
                        // Only the exact string "1" marks an amount checked.
                        if ("1".equals(checkStr)) {
                            amount.checked = true;
                        } else {
                            amount.checked = false;
                        }

                        info.amounts.add(amount);
                    }
                }
                SortableBean.sortList(info.amounts);

                // Added after sorting, so the blank custom entry (amount "", sortOrder 0) stays
                // last whatever its order.
                RechargeInfo.RechargeAmount customItem = new RechargeInfo.RechargeAmount();
                info.amounts.add(customItem);
            }
        }
        return info;
    }
}
