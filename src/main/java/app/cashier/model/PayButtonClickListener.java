/*
 * Click handler for a marketing item's button, where the item's type picks the action. "biz" hands
 * bizData to PayRegisterHandler.handleRegisterUrl. "h5" wraps h5Link in a BizInfo as bizId and
 * opens it with PayBaseInfoUtils.toWebview. Any other type does nothing, and both actions need an
 * Android context and a non-blank value.
 */
package app.cashier.model;

import android.view.View;

import cashier.tracking.CashierPingbackFactory;
import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.pay.model.BizInfo;
import app.pay.register.PayRegisterHandler;

public class PayButtonClickListener implements View.OnClickListener {
    public final CashierContext context;
    public final MarketItem item;
    public final CashierContext.CashierCallback callback;

    @Override
    public void onClick(View view) {
        switch (item.type) {
            case "biz":
                if (context.context != null && item != null && !AppUtils.isBlank(item.bizData)) {
                    PayRegisterHandler.handleRegisterUrl(context.context, item.bizData);

                }
                break;
            case "h5":
                if (context.context != null && item != null && !AppUtils.isBlank(item.h5Link)) {
                    BizInfo bizInfo = new BizInfo();
                    bizInfo.bizId  = item.h5Link;
                    PayBaseInfoUtils.toWebview(context.context, bizInfo);

                }
                break;
        }
        // The tracking event is sent after any action, whatever the type, but only when a callback
        // supplies the page name.
        if (callback != null) {
            String pageName = callback.getPageName();
            new CashierPingbackFactory(pageName).buildPayPingback("", "", "cashier_fullsuccess_button", "cashier_fullsuccess_button1", "","","").send();
        }
    }

    public PayButtonClickListener(CashierContext context, MarketItem item, CashierContext.CashierCallback callback) {
        this.context = context;
        this.item = item;
        this.callback = callback;
    }
}
