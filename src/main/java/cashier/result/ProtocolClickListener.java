/*
 * A click listener that opens a fixed protocol page in a webview, using the fragment it was built
 * with only as the context.
 */
package cashier.result;

import android.view.View;

import app.pay.model.BizInfo;
import app.pay.info.PayBaseInfoUtils;

public class ProtocolClickListener implements View.OnClickListener {

    public final GarraNixPhonePayFragment page;

    public ProtocolClickListener(GarraNixPhonePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        BizInfo bizInfo = new BizInfo();
        // The page address is a constant, so the fragment supplies nothing but the context.
        bizInfo.bizId = "https://www.cashier.example/common/virtualCoinProtocol.html";
        PayBaseInfoUtils.toWebview(page.getContext(), bizInfo);
    }
}
