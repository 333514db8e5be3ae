/*
 * Turns the pay-info JSON into a PayInfoResponse. Each object under data becomes a ProductInfo
 * stored under its JSON key, and its pay_type_list becomes the option list the adapter shows.
 * Options are filtered to PayTypeCodes.allPayTypes, a disabled option is pushed to the end and the
 * list is sorted, then the options are split into visible and hidden. The marks are normalised so
 * that one visible option is checked. When any option is hidden, the hidden options follow the
 * visible ones, and a fold row of itemType 2 is added last.
 */
package pay.type.parser;

import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.authcheck.PassportHelper;
import pay.type.config.PayTypeCodes;
import app.paytype.model.PayInfoResponse;
import app.paytype.model.PayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfoParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject jsonObject) {

        PayInfoResponse response = new PayInfoResponse();
        response.code = jsonObject.optString("code");
        // 错误提示
        String msg = jsonObject.optString("msg");
        JSONObject jsonData = jsonObject.optJSONObject("data");
        // Without a data object, the whole reply is dropped and the caller gets null, even though
        // code was read.
        if (jsonData == null) {
            return null;
        }

        response.products = new HashMap<String, PayInfoResponse.ProductInfo>();
        Iterator it = jsonData.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            JSONObject jsonProduct = jsonData.optJSONObject(key);   //产品信息
            // Entries under data that are not objects are skipped and get no product.
            if (jsonProduct == null) {
                continue;
            }
            PayInfoResponse.ProductInfo product = new PayInfoResponse.ProductInfo();
            //收银台信息
            String productCode = jsonProduct.optString("productCode");
            String cashierType = jsonProduct.optString("cashier_type");
            product.offPrice = jsonProduct.optLong("off_price");
            JSONObject walletInfo = optJSONObject2(jsonProduct, "wallet_info");
            if (walletInfo != null) {
                String tempStr = walletInfo.toString();
                String isFpOpen = optStringOr(walletInfo, "is_fp_open", "");
            }


            JSONArray jsonPayTypes = optJSONArray(jsonProduct, "pay_type_list");
            // When pay_type_list is missing, payTypes keeps its null default and checkedIndex
            // stays 0.
            if (jsonPayTypes != null) {
                product.payTypes = new ArrayList<PayItem>();
                for (int j = 0; j < jsonPayTypes.length(); j++) {
                    JSONObject jsonPayItem = jsonPayTypes.optJSONObject(j);
                    if (jsonPayItem == null) {
                        continue;
                    }

                    // 支付类型
                    String payType = optString(jsonPayItem, "pay_type");
                    // Codes outside the allPayTypes whitelist are dropped before any item is
                    // built.
                    if (!PassportHelper.isInArray(payType, PayTypeCodes.allPayTypes)) { // 只取自己应用支持的类型
                        continue;
                    }

                    PayItem item = new PayItem();
                    item.sortOrder = optInt(jsonPayItem, "bySort");
                    item.isHidden = optString(jsonPayItem, "is_hide");
                    String exPromotion = optString(jsonPayItem, "exPromotion");
                    item.displayName = optString(jsonPayItem, "displayed_name");
                    item.promotion = optString(jsonPayItem, "promotion");
                    item.payType = optString(jsonPayItem, "pay_type");
                    item.isChecked = optString(jsonPayItem, "is_checked");
                    //bankcard id
                    item.cardId = optString(jsonPayItem, "card_id");
                    item.iconUrl = optString(jsonPayItem, "icon_url");
                    item.hasOff = optBoolean(jsonPayItem, "has_off", false);
                    // The option discount counts only when has_off is true; otherwise it is 0, so
                    // selecting the option adds nothing.
                    item.offPrice = item.hasOff ? optLong(jsonPayItem, "off_price") : 0L;

                    // Matches "true" in any letter case. A disabled option never starts out
                    // checked, whatever is_checked said.
                    if ("true".equalsIgnoreCase(optString(jsonPayItem, "disable"))) {
                        item.disabled = true;
                        item.isChecked = "0";
                    } else {
                        item.disabled = false;
                    }
                    item.itemType = 1;
                    product.payTypes.add(item);
                }

                List<PayItem> items = product.payTypes;
                // Reordering happens only with two or more options.
                if (items != null && items.size() >= 2) {
                    int defPosition = -1;
                    int maxSortOrder = 0;
                    // Finds the highest sortOrder (never below 0, its start value) and the index
                    // of the last disabled option. When several options are disabled, only that
                    // last one is moved.
                    for (int kk = 0; kk < items.size(); kk++) {
                        //排序最大值
                        if (items.get(kk).sortOrder > maxSortOrder) {
                            maxSortOrder = items.get(kk).sortOrder;
                        }
                        //disenabled
                        if (items.get(kk).disabled) {
                            defPosition = kk;
                        }
                    }

                    if (defPosition > -1) {
                        PayItem defDisabledItem = items.get(defPosition);
                        // Example: sort orders 3, 1, 5 with the 1 disabled. That item becomes 6
                        // and is appended, then removed from index 1, leaving 3, 5, 6. Appending
                        // first keeps defPosition pointing at the original entry.
                        defDisabledItem.sortOrder = (maxSortOrder + 1);
                        items.add(defDisabledItem);
                        items.remove(defPosition);
                    }

                    //排序
                    items = SortableBean.sortList(items);
                }

                product.payTypes = items;
                List<PayItem> visibleList = new ArrayList<PayItem>();
                List<PayItem> hiddenList = new ArrayList<PayItem>();
                //区分隐藏，非隐藏
                for (int n = 0; n < items.size(); n++) {
                    if ("1".equals(items.get(n).isHidden)) {
                        // Hidden options are unchecked here, so the default selection is always a
                        // visible option.
                        items.get(n).isChecked = "0";
                        hiddenList.add(items.get(n));
                    } else {
                        visibleList.add(items.get(n));
                    }
                }

                //获取默认选中项
                product.checkedIndex = 0;
                // Picks the first visible option marked "1", or index 0 when none is marked.
                for (int ii = 0; ii < visibleList.size(); ii++) {
                    if ("1".equals(visibleList.get(ii).isChecked)) {
                        product.checkedIndex = ii;
                        break;
                    }
                }

                //将is_checked 全部置为 “0”；然后 根据index位置标置成“1”
                for (int ii = 0; ii < visibleList.size(); ii++) {
                    // Only the chosen index keeps "1". For example, if two visible options are
                    // both marked "1", index 0 stays checked and the other becomes "0".
                    if (product.checkedIndex == ii) {
                        visibleList.get(ii).isChecked = "1";
                    } else {
                        visibleList.get(ii).isChecked = "0";
                    }
                }

                //把选项总数重新排列。并且新增再看看选项。
                List<PayItem> buildPayItemList = new ArrayList<PayItem>();
                // Visible options come first, so checkedIndex, counted over visibleList, is also
                // the checked option's index in the final list.
                buildPayItemList.addAll(visibleList);

                //如果隐藏items 存在
                if (hiddenList.size() > 0) {
                    //把隐藏items补充进去
                    buildPayItemList.addAll(hiddenList);

                    //把自定义item 添加 to the last
                    PayItem lastItem = new PayItem();
                    // A blank PayItem whose itemType 2 makes the adapter use the fold layout. It
                    // is always last, which the unfold handler relies on when it removes the final
                    // entry.
                    lastItem.itemType = 2;
                    lastItem.isHidden = "0";
                    buildPayItemList.add(lastItem);
                }
                product.payTypes = buildPayItemList;
            }
            response.products.put(key, product);
        }
        return response;
    }
}
