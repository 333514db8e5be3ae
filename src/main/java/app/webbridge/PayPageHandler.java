package app.webbridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.pingback.PingbackState;
import app.lite.ui.PassportUtils;
import app.debuglog.DebugLog;

/**
 * Stores the ad tracking value and opens the wallet or the pay page.
 */
public class PayPageHandler implements JsHandlerRegistry.Handler2 {

    public PayPageHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (params != null) {
            String fv = params.optString("fv", "");
            if (!TextUtils.isEmpty(fv)) {
                PingbackState.sessionId = fv;
                PingbackState.lastReportTime = System.currentTimeMillis();
                PassportUtils.putStringPreference(QyContext.g(), "AD_CUPID_FV",
                        PingbackState.sessionId, false);
                PassportUtils.putLongPreference(QyContext.g(), "AD_CUPID_TIMESTAMP",
                        PingbackState.lastReportTime, false);
                DebugLog.infoArgs("AdCupidTrackingUtils", "fv: ", PingbackState.sessionId,
                        "   timestamp:", PingbackState.lastReportTime);
            }
            String page = params.optString("page", "");
            if (page.equals("wallet")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity.getPackageName(),
                        "com.velreren.wallet.MyWalletActivity"));
                activity.startActivity(intent);
            } else {
                ICommunication iCommunication = ModuleManager.getInstance().getPayModule();
                PayExBean payExBean = PayExBean.a(100);
                payExBean.h = "";
                payExBean.u = false;
                payExBean.l = params.optString("fr", "");
                payExBean.m = params.optString("fc", "");
                iCommunication.sendDataToModule(payExBean);
            }
        }
    }
}
