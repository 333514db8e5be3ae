/*
 * Opens the virtual coin protocol page in a web view when the agreement text is tapped. The fixed
 * page address is passed as the bizId of a fresh BizInfo.
 */
package cashier.result;

import android.view.View;

import app.pay.model.BizInfo;
import app.pay.info.PayBaseInfoUtils;

public class ProtocolClickListener2 implements View.OnClickListener {
    public final RechargeFragment fragment;

    @Override
    public void onClick(View view) {
        BizInfo bizInfo = new BizInfo();
        bizInfo.bizId = "https://www.coin-portal.example/common/virtualCoinProtocol.html";
        PayBaseInfoUtils.toWebview(this.fragment.getContext(), bizInfo);
    }

    public ProtocolClickListener2(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }
}
