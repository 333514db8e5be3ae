/*
 * Builds the cashier model for the garranix cashier type from the whole response, unwrapping its
 * data object first. It reads the cashier type, balance text, banner and display flag, and a list
 * of amount options that always ends with a custom entry. It also reads pay channels filtered by
 * PayTypeCodes.cashierPayTypes, description lines, optional recharge limits and wallet info.
 * parseAmount turns one amount object into an AmountItem and serves both the preset amounts and
 * the user_defined entry.
 */
package app.cashier.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pay.type.config.PayTypeCodes;
import app.paytype.model.PayItem;

/**
 * Garranix cashier data, parsed from the full response including its nested "data" object.
 */
public class GarranixInfo implements Serializable {
    public String cashierType;
    public int showMobileRecharge;
    public WalletInfo walletInfoDetail;
    public RechargeLimit rechargeLimit;
    public static class WalletInfo implements Serializable {
        public String fpOpen = "";
    }
    public boolean isMarketDisplay = false;
    public String walletInfo;
    public String banner = "";
    public String restBalance;
    public List<PayItem> payChannels;
    public ArrayList<AmountItem> amountList;
    public List<String> productDescriptions;
    public GarranixInfo(JSONObject data) {
        String status = data.optString("code");
        String msg = data.optString("msg");

        // The rest of the constructor treats data as an object; CashierParser only builds this
        // class after finding one.
        data = data.optJSONObject("data");
        cashierType = data.optString("cashier_type");
        restBalance = data.optString("rest_balance");
        banner = data.optString("banner");
        if ("true".equalsIgnoreCase(data.optString("market_display"))) {
            isMarketDisplay = true;
        } else {
            isMarketDisplay = false;
        }

        JSONArray qds = data.optJSONArray("amount_list");

        // Preset items take their array position as index, so a non-object element leaves a gap:
        // objects at positions 0 and 2 get indices 0 and 2.
        amountList = new ArrayList<AmountItem>();
        if (qds != null && qds.length() > 0) {
            for (int i = 0, size = qds.length(); i < size; i++) {
                JSONObject qd = qds.optJSONObject(i);
                if (qd != null) {
                    AmountItem item = parseAmount(qd, i);
                    amountList.add(item);
                }

            }
        }
        // A trailing custom item is always added, either from user_defined or blank, so the list
        // is never empty. With two presets it gets index 2 and isDefault true.
        AmountItem item = null;
        JSONObject usrObj = data.optJSONObject("user_defined");
        if (usrObj != null) {
            item = parseAmount(usrObj, amountList.size());
        } else {
            item = new AmountItem();
        }
        item.isDefault = true;
        item.index = amountList.size();
        amountList.add(item);

        JSONArray channels = data.optJSONArray("channel_list");
        payChannels = new ArrayList<PayItem>();
        if (channels != null && channels.length() > 0) {
            for (int i = 0, size = channels.length(); i < size; i++) {
                JSONObject channel = channels.optJSONObject(i);
                String payType = channel.optString("pay_type");
                // Only pay types in PayTypeCodes.cashierPayTypes are kept; payChannels is an empty
                // list, not null, when none qualify.
                if (java.util.Arrays.asList(PayTypeCodes.cashierPayTypes).contains(payType)) {
                    PayItem it = new PayItem();
                    it.displayName = channel.optString("channel_name");
                    it.payType = payType;
                    it.isChecked = channel.optString("checked");
                    it.sortOrder = channel.optInt("by_sort");
                    it.cardId = channel.optString("card_id");
                    it.iconUrl = channel.optString("icon_url");
                    // -1 marks a missing balance; a missing acctLimit reads as 0 through optLong.
                    it.primaryId = channel.has("balance") ? channel.optLong("balance") : -1L;
                    it.secondaryId =channel.optLong("acctLimit");
                    payChannels.add(it);
                }
            }
        }

        JSONArray descrArray = data.optJSONArray("product_description");
        productDescriptions = new ArrayList<String>();
        if (descrArray != null && descrArray.length() > 0) {
            for (int i = 0, size = descrArray.length(); i < size; i++) {
                productDescriptions.add(descrArray.optString(i));
            }
        }

        showMobileRecharge = data.optInt("show_mobile_recharge");

        // rechargeLimit stays null without recharge_limit. When it is present, missing keys read
        // as 0 through optInt, which replaces RechargeLimit's -1 defaults.
        JSONObject limitObj = data.optJSONObject("recharge_limit");
        if (limitObj != null) {
             rechargeLimit = new RechargeLimit();
            rechargeLimit.maxLimit = limitObj.optInt("maxLimit");
            rechargeLimit.minLimit = limitObj.optInt("minLimit");
        }
        JSONObject walletInfoObj = data.optJSONObject("wallet_info");
        walletInfo = walletInfoObj != null ? walletInfoObj.toString() : null;

        walletInfoDetail = new WalletInfo();
        if (walletInfoObj != null) {
            walletInfoDetail.fpOpen = walletInfoObj.optString("is_fp_open");
        }
    }

    /**
     * Missing fields fall back to amount "-1", checked "0" and an empty promotion; the caller
     * supplies the index.
     */
    public final AmountItem parseAmount(JSONObject json, int index) {
        AmountItem item = new AmountItem();
        item.amount = json.optString("amount", "-1");
        item.checked = json.optString("checked", "0");
        int sort = json.optInt("by_sort", 0);
        item.promotion = json.optString("sale_promotion");
        item.index = index;
        return item;
    }

}
