/*
 * Parses a distribution-channel response into a ChannelInfo. It reads the top-level code, then
 * from data the platform, ot and description fields, the pay channels whose payType is in
 * PayTypeCodes.mobileFeeTypes, and the amount options. Each list is created only when its array is
 * present and non-empty, so consumers must handle null. Missing data returns a ChannelInfo holding
 * only code.
 */
package app.cashier.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cashier.model.AmountItem;
import app.cashier.model.ChannelInfo;
import app.authcheck.PassportHelper;
import pay.type.config.PayTypeCodes;
import app.paytype.model.PayItem;
import app.util2.AppUtils;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

/**
 * 分销商渠道解析类
 */
public class ChannelParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.code = optStringOr(json, "code", "");
        JSONObject dataObj = optJSONObject2(json, "data");
        if (dataObj != null) {
            channelInfo.platform = optString(dataObj, "platform");
            channelInfo.ot = optString(dataObj, "ot");
            channelInfo.productDescription = dataObj.optString("product_description");
            channelInfo.mobileDescription = dataObj.optString("mobile_description");
            channelInfo.mobileH5Url = dataObj.optString("mobile_h5url");
            JSONArray channels = optJSONArray(dataObj, "channels");
            // payChannels stays null for an absent or empty channels array, but becomes an empty
            // list when entries exist and none match mobileFeeTypes.
            if (channels != null && channels.length() > 0) {
                String[] mobileFeeTypes = PayTypeCodes.mobileFeeTypes;
                channelInfo.payChannels = new ArrayList<>();
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.optJSONObject(i);
                    if (channel != null) {
                        String payType = optString(channel, "payType");
                        // Entries that are not objects, or whose payType is not in mobileFeeTypes,
                        // are skipped without error.
                        if (PassportHelper.isInArray(payType, mobileFeeTypes)) {
                            PayItem item = new PayItem();
                            item.payType = optString(channel, "payType");
                            item.displayName = optString(channel, "channelName");
                            // sortOrder comes from bySort through the inherited optInt helper; the
                            // list keeps response order and is not sorted here.
                            item.sortOrder = optInt(channel, "bySort");
                            item.isChecked = optString(channel, "checked");
                            // Double.valueOf throws on a missing or non-numeric exchargeRatio; the
                            // exception is logged and the item keeps its default discount.
                            try {
                                item.discount = Double.valueOf(optString(channel, "exchargeRatio"));
                            } catch (NumberFormatException e) {
                                AppUtils.logError(e);
                            }
                            channelInfo.payChannels.add(item);
                        }
                    }
                }
            }

            JSONArray qds = optJSONArray(dataObj, "qds");
            // amountList likewise stays null for an absent or empty qds array.
            if (qds != null && qds.length() > 0) {
                channelInfo.amountList = new ArrayList<>();
                for (int i = 0; i < qds.length(); i++) {
                    JSONObject qd = qds.optJSONObject(i);
                    if (qd != null) {
                        AmountItem item = new AmountItem();
                        item.amount = optString(qd, "amount");
                        item.checked = optString(qd, "checked");
                        if (!AppUtils.isBlank("bySort")) {
                            try {
                                int sort = qd.optInt("bySort", -1);
                            } catch (Exception e) {
                                AppUtils.logError(e);
                            }
                        }
                        // Indexes here start at 1, unlike GarranixInfo, where they start at 0: the
                        // first amount gets 1 and the second gets 2.
                        item.index = channelInfo.amountList.size() + 1;
                        // The index comes from the list size before this add, so skipped
                        // non-object elements leave no gap: objects at array positions 0 and 2 get
                        // 1 and 2.
                        channelInfo.amountList.add(item);
                    }

                }
            }
        }
        // When data is missing only code is filled; platform and ot stay empty and both lists stay
        // null.
        return channelInfo;
    }
}
