package app.webbridge;

import android.app.Activity;

import com.iqiyi.basepay.util.CashierJump;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.android.video.pay.configuration.PayConfiguration;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_OPEN_GENERAL_CASHIER: opens the common cashier for the partner's order the page
 * names (partner, partner_order_no, cashier type and the page's rpage/block/rseat), as the pay
 * register does for a common-cashier link.
 */
public class PayHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public PayHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (activity == null || params == null) {
            return;
        }
        PayConfiguration configuration = new PayConfiguration.Builder()
                .setPartnerOrderNo(params.optString("partner_order_no"))
                .setPartner(params.optString("partner"))
                .setCommonCashierType(params.optString("commonCashierType"))
                .setRpage(params.optString("rpage"))
                .setBlock(params.optString("block"))
                .setRseat(params.optString("rseat"))
                .setIsSupportDarkMode(params.optString("isSupportDarkMode"))
                .build();
        CashierJump.toCommonCashier(activity, null, configuration);
    }
}
