package cashier.result;

import android.view.View;

import app.pay.model.BizInfo;
import app.pay.info.PayBaseInfoUtils;
import cashier.tracking.CashierPingbackFactory;

/**
 * Opens the operator change page from the fragment's params and sends a click pingback.
 */
public class ChangeOperatorClickListener implements View.OnClickListener {

    public final GarraNixPhonePayFragment page;

    public ChangeOperatorClickListener(GarraNixPhonePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        BizInfo bizInfo = new BizInfo();
        // The address comes from channelInfo and is not checked here. channelInfo must already be
        // set when this listener is clicked.
        bizInfo.bizId = page.channelInfo.mobileH5Url;
        PayBaseInfoUtils.toWebview(page.getContext(), bizInfo);
        CashierPingbackFactory.garranixCashierTelephone
                .buildPayPingback("", page.channelCode, "pay_ garranix_cashier_telephone", "change_operator", "", "", "")
                .send();
    }
}
