/*
 * Response code and marketing items from MarketInfoParser; items starts as an empty list.
 */
package app.cashier.model;

import java.util.ArrayList;
import java.util.List;

import app.pay.model2.SortableBean;

/**
 * 营销信息列表
 */
public class MarketInfoList extends SortableBean {

    public String code = "";
    public List<MarketItem> items = new ArrayList<>();
}
