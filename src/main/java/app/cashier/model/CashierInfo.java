/*
 * Turns a cashier API response into one flat, serializable model. It reads the top-level code and
 * msg first. When a nested data object exists, it also reads expiry, fee, display flags, a sign
 * mode, pay channels, wallet info and optional activity copy. Pay channels are kept only when
 * their pay_type is listed in PayTypeCodes.allPayTypes, and then one disabled channel is moved
 * last. Without a data object every field except resultCode and message keeps its default, which
 * leaves payChannels, fpInfo and activityInfo null. CashierParser builds it for the common, sign
 * and common_sign cashier types.
 */
package app.cashier.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pay.type.config.PayTypeCodes;
import app.paytype.model.PayItem;
import app.util2.AppUtils;
import app.pay.model2.SortableBean;
import app.theme.PayUtils;

public class CashierInfo extends SortableBean implements Serializable {
    public String resultCode = "";
    public String message = "";
    public Long expireTime = 0L;
    public String noExpireTime = "";
    public String subject = "";
    public Long fee = 0L;
    public String exitTip = "";
    public List<PayItem> payChannels = null;
    public int signType = 0;
    public boolean marketDisplay = false;
    /**
     * In milliseconds: the constructor multiplies the seconds value from the response by 1000, or
     * uses 60000 when that value is blank.
     */
    public int qrCodeExpire;
    public String productDescription;
    public String productDiscountDescription;
    public CashierInfo.FpInfo fpInfo;
    public static class FpInfo implements Serializable {
        public String fpOpen = "";
    }
    public static class ActivityInfo2 implements Serializable {
        public String cashierCopy = "";
        public String activityTitle = "";
        public String activityCopy = "";
        public String activityGiveUpCopy = "";
        public String activityContinueCopy = "";
        public String activityImg = "";
        public String buttonColor = "";
    }
    public ActivityInfo2 activityInfo;
    public String walletInfo;

    public CashierInfo(JSONObject data) {

        resultCode = optStringOr(data, "code", "");
        this.message = optStringOr(data, "msg", "");
        JSONObject dataObj = optJSONObject2(data, "data");
        if (dataObj != null) {
            expireTime = optLong(dataObj, "expire_time");
            // Only the string true, in any letter case, turns the flag on; a missing key or any
            // other value leaves it false.
            if ("true".equalsIgnoreCase(optStringOr(dataObj, "market_display", ""))) {
                marketDisplay = true;
            } else {
                marketDisplay = false;
            }
            noExpireTime = optStringOr(dataObj, "no_expire_time", "");
            subject = optStringOr(dataObj, "subject", "");
            String cashierType = optStringOr(dataObj, "cashier_type", "");
            // Maps cashier_type case-insensitively to a number: "SIGN" gives 1, "common_sign"
            // gives 2, and "common" or an empty value gives 0.
            if ("sign".equalsIgnoreCase(cashierType)) {
                signType = 1;
            } else if ("common_sign".equalsIgnoreCase(cashierType)) {
                signType = 2;
            } else {
                signType = 0;
            }
            fee = optLong(dataObj, "fee");
            exitTip = optStringOr(dataObj, "exit_tip", "");
            String qrCodeExpireStr = dataObj.optString("qrCodeExpire");
            // A blank value yields 60000; otherwise the text is parsed with 60 passed as the
            // fallback argument and then scaled, so "30" becomes 30000.
            qrCodeExpire = !AppUtils.isBlank(qrCodeExpireStr)
                    ? PayUtils.parseIntOr(qrCodeExpireStr, 60) * 1000 : 60000;
            productDescription = optStringOr(dataObj, "productDescription", "");
            productDiscountDescription = optStringOr(dataObj, "productDiscountDescription", "");
            JSONArray channels = optJSONArray(dataObj, "pay_type_list");

            // payChannels stays null when pay_type_list is absent, and is an empty list when the
            // array holds no accepted entries.
            if (channels != null) {
                payChannels = new ArrayList<PayItem>();
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channelObj = channels.optJSONObject(i);
                    if (channelObj != null) {
                        String payType = optStringOr(channelObj, "pay_type", "");
                        // Array elements that are not objects, and entries whose pay_type is not
                        // in PayTypeCodes.allPayTypes, are dropped without error.
                        if (java.util.Arrays.asList(PayTypeCodes.allPayTypes).contains(payType)) {
                            PayItem item = new PayItem();
                            item.sortOrder = optInt(channelObj, "bySort");
                            item.isHidden = optStringOr(channelObj, "is_hide", "");
                            optStringOr(channelObj, "exPromotion", "");
                            item.displayName = optStringOr(channelObj, "displayed_name", "");
                            item.promotion = optStringOr(channelObj, "promotion", "");
                            item.payType = optStringOr(channelObj, "pay_type", "");
                            item.isChecked = optStringOr(channelObj, "is_checked", "");
                            item.cardId = optStringOr(channelObj, "card_id", "");
                            item.iconUrl = optStringOr(channelObj, "icon_url", "");
                            item.reserved = optBoolean(channelObj, "has_gift", false);
                            item.extraText = optStringOr(channelObj, "gift_msg", "");
                            item.hasOff = optBoolean(channelObj, "has_off", false);
                            item.offPrice = optLong(channelObj, "off_price");
                            // primaryId carries balance only when the key exists; -1 marks an
                            // absent balance, so it is not confused with a real balance of 0.
                            item.primaryId = channelObj.has("balance")
                                    ? optLong(channelObj, "balance")
                                    : -1L;
                            // A disabled channel is also forced to isChecked "0", so it is not
                            // preselected even if the response marks it checked.
                            if ("true".equalsIgnoreCase(optStringOr(channelObj, "disable", ""))) {
                                item.disabled = true;
                                item.isChecked = "0";
                            } else {
                                item.disabled = false;
                            }
                            payChannels.add(item);
                        }
                    }
                }

                // move the last disabled channel to the end, sorted after all others
                if (payChannels != null && payChannels.size() >= 2) {
                    int maxSort = 0;
                    int disabledIndex = -1;
                    for (int i = 0; i < payChannels.size(); i++) {
                        if (payChannels.get(i).sortOrder > maxSort) {
                            maxSort = payChannels.get(i).sortOrder;
                        }
                        if (payChannels.get(i).disabled) {
                            disabledIndex = i;
                        }
                    }
                    if (disabledIndex > -1) {
                        PayItem tmpItem = payChannels.get(disabledIndex);
                        tmpItem.sortOrder = maxSort + 1;
                        // Appending before removing keeps disabledIndex valid: the appended
                        // reference sits after that slot, so remove(disabledIndex) drops only the
                        // original position.
                        payChannels.add(tmpItem);
                        payChannels.remove(disabledIndex);
                    }
                }
            }
            JSONObject walletInfoObj = optJSONObject2(dataObj, "wallet_info");
            // walletInfo keeps the raw wallet_info JSON text, or null when that object is absent.
            walletInfo = walletInfoObj != null ? walletInfoObj.toString() : null;
            // fpInfo is always created once data exists; fpOpen is empty when wallet_info is
            // missing.
            fpInfo = new FpInfo();
            fpInfo.fpOpen = walletInfoObj != null ? optStringOr(walletInfoObj, "is_fp_open", "") : "";
            JSONObject activityObj = dataObj.optJSONObject("cashierActivityInfo");
            // activityInfo stays null unless cashierActivityInfo is an object.
            if (activityObj != null) {
                ActivityInfo2 info = new ActivityInfo2();
                info.activityCopy = optStringOr(activityObj, "activityCopy", "");
                info.activityTitle = optStringOr(activityObj, "activityTitle", "");
                info.cashierCopy = optStringOr(activityObj, "cashierCopy", "");
                info.activityGiveUpCopy = optStringOr(activityObj, "activityGiveUpCopy", "");
                info.activityContinueCopy = optStringOr(activityObj, "activityContinueCopy", "");
                info.activityImg = optStringOr(activityObj, "activityImg", "");
                info.buttonColor = optStringOr(activityObj, "buttonColor", "");
                activityInfo = info;
            }
        }
    }

}
