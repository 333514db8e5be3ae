/*
 * Builds a MarketInfoList from a marketing response: the top-level code, then one MarketItem per
 * object in data.market_info with its texts, link, type and pictures. The data-level tile_1 and
 * tile_2 texts go to the items at array positions 0 and 1, and later items get an empty tile.
 * PayButtonClickListener later acts on each item's type, bizData and h5Link.
 */
package app.cashier.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cashier.model.MarketInfoList;
import app.cashier.model.MarketItem;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class MarketInfoParser extends PayParser {
    @Override
    public SortableBean parse(JSONObject json) {
        MarketInfoList infoList = new MarketInfoList();
        infoList.code = optStringOr(json,"code","");
        String msg = optStringOr(json,"msg","");
        JSONObject dataObj = optJSONObject2(json,"data");
        if (dataObj != null) {
            String tile1 = optStringOr(dataObj,"tile_1","");
            String tile2 = optStringOr(dataObj,"tile_2","");
            JSONArray marketInfoArr = optJSONArray(dataObj,"market_info");
            if (marketInfoArr != null) {
                infoList.items.clear();
                for (int i = 0; i < marketInfoArr.length(); i++) {
                    MarketItem item = new MarketItem();
                    JSONObject value = marketInfoArr.optJSONObject(i);
                    // Non-object elements are skipped, but position i still counts toward tiles:
                    // if element 0 is not an object, the item at position 1 gets tile_2 and tile_1
                    // goes unused.
                    if (value != null) {
                        item.title = item.optStringOr(value,"title","");
                        item.description1 = item.optStringOr(value,"descp_1","");
                        item.description2 = item.optStringOr(value,"descp_2","");
                        item.h5Link = item.optStringOr(value, "h5_link","");
                        item.type = item.optStringOr(value,"type","");
                        item.buttonName = item.optStringOr(value,"btn_name","");
                        item.logoPic = item.optStringOr(value, "logo_pic","");
                        item.tipPic = item.optStringOr(value, "tip_pic","");
                        JSONObject bizData = item.optJSONObject2(value, "biz_data");
                        // bizData holds the biz_data object as JSON text, and stays null when the
                        // key is missing or not an object.
                        if (bizData != null) {
                            item.bizData = bizData.toString();
                        }
                        if (i == 0) {
                            item.tile = tile1;
                        } else if (i == 1) {
                            item.tile = tile2;
                        } else {
                            item.tile = "";
                        }
                        infoList.items.add(item);
                    }
                }
            }
        }
        return infoList;
    }
}
