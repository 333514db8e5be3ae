/*
 * Turns the doPay response into a WeChat open SDK request chosen by content type. Object yields a
 * pay request, url a webview request, and text a business webview request. Any other content type
 * yields null, and fallback is always refused.
 */
package app.pay.cashier2;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.pay.info.PayBaseInfoUtils;
import pay.action.WxInvokeAction;
import app.pay.model3.PayResponse;
import pay.order.OrderInfo;
import pay.order.PayObject;

import java.util.HashMap;

/**
 * <li>Builds the WeChat request for the object, url and text content types
 */
public class WxRequestBuilder
        extends WxInvokeAction {
    @Override
    public BaseReq buildReq(ChainCallback callback) {
        // Set on every call, before any content type is checked.
        idValid = true;
        // Casts without checks and reads response.dataType directly, so the context must hold a
        // response that has a data type.
        PayContext context = (PayContext) callback;
        PayResponse response = context.response;
        BaseReq req = null;

        if ("object".equals(response.dataType.contentType)) {
            OrderInfo orderObject = response.data;
            PayReq payReq = new PayReq();

            PayObject object = orderObject.payObject;
            String appId = object.optString(object.json, "appid");
            // An empty appid in the pay object falls back to the configured WeChat app id.
            payReq.appId = TextUtils.isEmpty(appId) ? PayBaseInfoUtils.getWeiXinAppId() : appId;
            payReq.partnerId = object.optString(object.json, "partnerid");
            payReq.prepayId = object.optString(object.json, "prepayid");
            payReq.nonceStr = object.optString(object.json, "noncestr");
            payReq.timeStamp = object.optString(object.json, "timestamp");
            payReq.packageValue = object.optString(object.json, "package");
            payReq.sign = object.optString(object.json, "sign");
            // The order code travels with the request in extData.
            payReq.extData = orderObject.orderCode;

            req = payReq;
        } else if ("url".equals(response.dataType.contentType)) {
            OrderInfo orderObject = response.data;
            OpenWebview.Req webviewReq = new OpenWebview.Req();
            webviewReq.url = orderObject.payUrl;
            req = webviewReq;
        } else if ("text".equals(response.dataType.contentType)) {
            OrderInfo orderObject = response.data;
            WXOpenBusinessWebview.Req businessReq = new WXOpenBusinessWebview.Req();
            businessReq.businessType = 12;
            HashMap<String, String> options = new HashMap<>();
            // The pay text is sent as the pre_entrustweb_id query value.
            options.put("pre_entrustweb_id", orderObject.payText);
            businessReq.queryInfo = options;
            req = businessReq;
        }

        return req;
    }

    @Override
    public void onPayResult(Object result) {
        super.onPayResult(result);
    }

    @Override
    public boolean canFallback() {
        return false;
    }
}
