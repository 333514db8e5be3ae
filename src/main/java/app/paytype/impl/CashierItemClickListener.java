/*
 * Handles taps on a marketing row. The item's type chooses where to go, and a click pingback is
 * then sent whatever the type. A "biz" item hands its bizData to the register URL handler, an "h5"
 * item opens a web view, and any other type only records the click. Block and seat come from the
 * holder that bound the listener; page name and bzid are read from the adapter at click time.
 */
package app.paytype.impl;

import android.view.View;

import app.util2.AppUtils;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.pay.register.PayRegisterHandler;
import app.pay.model.BizInfo;
import app.pay.info.PayBaseInfoUtils;
import app.cashier.model.MarketItem;
import app.pingback4.ActPingback;
import app.pingback4.BasePingback;

/** 条目点击监听器 */
public class CashierItemClickListener implements View.OnClickListener {

    public final CashierAdapter adapter;
    public final MarketItem item;
    public final String block;
    public final String seat;

    public CashierItemClickListener(CashierAdapter adapter, MarketItem item, String block, String seat) {
        this.adapter = adapter;
        this.item = item;
        this.block = block;
        this.seat = seat;
    }

    @Override
    public void onClick(View v) {
        //点击跳转
        switch (item.type) {
            // item.type must be non-null, since switching on a null String throws before any case
            // runs. Each branch skips navigation when the context is missing or its target string
            // is blank.
            case "biz":
                if (adapter.context != null
                        && item != null
                        && !AppUtils.isBlank(item.bizData)) {
                    PayRegisterHandler.handleRegisterUrl(adapter.context, item.bizData);
                }
                break;
            case "h5":
                if (adapter.context != null
                        && item != null
                        && !AppUtils.isBlank(item.h5Link)) {
                    BizInfo info = new BizInfo();
                    // The H5 link travels in the bizId field of a fresh BizInfo handed to the web
                    // view launcher.
                    info.bizId = item.h5Link;
                    PayBaseInfoUtils.toWebview(adapter.context, info);
                }
                break;
        }
        //pingback
        PingbackBuilder builder = GpayPingback.newActPingback();
        builder.put("t", "20");
        builder.put("rpage", adapter.getPageName());
        builder.put("bstp", "55_1_2");
        builder.put("block", block);
        builder.put("rseat", seat);
        builder.put("bzid", adapter.bizId);
        builder.sendMsg();

        PingbackBuilder builder2 = new PingbackBuilder();
        builder2.put("t", "20");
        builder2.put("rpage", adapter.getPageName());
        builder2.put("business", "55_1_2");
        builder2.put("bstp", "55");
        builder2.put("block", block);
        builder2.put("rseat", seat);
        builder2.put("bzid", adapter.bizId);
        BasePingback pingback = ActPingback.obtain();
        pingback.params = builder2.params;
        pingback.send();
    }
}
