/*
 * One payment option row as parsed from the server. Flags such as isChecked and isHidden are
 * strings where "1" means set, and sortOrder is what getSortOrder hands to the Sortable ordering.
 */
package app.paytype.model;

import app.pay.model2.SortableBean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayItem implements SortableBean.Sortable, Serializable {
    public int sortOrder = 0;
    public String payType = "";
    public String displayName = "";
    public String promotion = "";
    public String isChecked = "";
    public String isHidden = "";
    public boolean disabled = false;
    public double discount = 1.0;
    public String cardId = "";
    public String iconUrl = "";
    public String extraText = "";
    public boolean hasOff;
    /**
     * Filled only when hasOff is true; otherwise the parser stores 0.
     */
    public Long offPrice = 0l;
    //1 正常选项，2：再看看选项
    public int itemType = 1;
    public boolean reserved;
    public Long primaryId;
    public Long secondaryId;

    @Override
    public int getSortOrder() {
        return sortOrder;
    }
}
