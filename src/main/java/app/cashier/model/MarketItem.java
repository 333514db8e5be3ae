/*
 * One marketing entry. type selects PayButtonClickListener's action ("biz" uses bizData, "h5" uses
 * h5Link), and tile is set only on the first two entries.
 */
package app.cashier.model;

import app.pay.model2.SortableBean;

/**
 *
 * 营销信息
 */
public class MarketItem extends SortableBean {
    public String tile = "";
    public String title = "";
    public String description1;
    public String description2;
    public String h5Link = "";
    public String type = "";
    public String buttonName;
    public String logoPic = "";
    public String tipPic = "";
    public String bizData;
}
