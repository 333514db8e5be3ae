/*
 * Result of ChannelParser: response code, description strings, filtered pay channels and amount
 * options. Both lists stay null when their arrays are absent or empty.
 */
package app.cashier.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.paytype.model.PayItem;
import app.pay.model2.SortableBean;

/**
 * 单笔分销商渠道bean
 */
public class ChannelInfo extends SortableBean implements Serializable {
    public String code = "";
    public String platform = "";
    public String ot = "";
    public ArrayList<AmountItem> amountList = null;
    public List<PayItem> payChannels = null;
    public String productDescription = "";
    public String mobileDescription = "";
    public String mobileH5Url = "";
}
