/*
 * Turns a cashier order into the WeChat SDK request for its pay type and reports failed WeChat pay
 * results. buildReq picks a mode from the order's pay type and builds a pay request, an
 * open-webview request or a business-webview request from the order fields. onPayResult sends an
 * error report with the order's partner, id and platform when the result code is nonzero.
 */
package app.pay.cashier;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;

import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayManager;
import pay.action.WxInvokeAction;
import pay.error.PayErrorReporter;
import pay.error.PayErrorRequest;

public class WeChatPayTask extends WxInvokeAction {
    /**
     * 0 builds a PayReq, 1 an OpenWebview request, 2 a WXOpenBusinessWebview request; kept between
     * calls, so an unknown pay type reuses the previous mode, which is 0 on a new instance.
     */
    public int payMode;

    @Override public void onPayResult(Object response) {
        super.onPayResult(response);
        if (response instanceof PayResp) {
            PayResp payResp = (PayResp) response;
            String code = String.valueOf(payResp.errCode);
            String msg = payResp.errStr;
            if (payResp.errCode != 0) {
                PayErrorRequest request = new PayErrorRequest(code, msg);
                // payAction must be the CashierPayTask; without an order the report carries only
                // the code and message.
                CashierPayTask task = (CashierPayTask) payAction;
                if (task.order != null) {
                    request.partner = task.order.partner;
                    request.orderCode = task.resolveOrderId(task.order);
                    request.platform = task.order.platform;
                }
                PayErrorReporter.report(request);
            }
        }
    }

    @Override public BaseReq buildReq(Interceptor.ChainCallback chain) {
        CashierPayTask task = (CashierPayTask) chain;
        // Reset on every build; only the plain pay branch can clear it, when the order's appId
        // differs from the configured WeChat app id.
        idValid = true;
        if (task != null && task.order != null) {
            String cId = task.order.payType;
            if ("WECHATAPPV3".equals(cId)
                    || "WECHATAPPDUTV4".equals(cId)) {
                payMode = 0;
            } else if ("WECHATAPPV3DUT".equals(cId)) {
                payMode = 1;
            } else if ("WECHATAPPSIGN".equals(cId)) {
                payMode = 2;
            }

            if (payMode == 2) {
                WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                req.businessType = 12;
                HashMap<String, String> myreq = new HashMap<>();
                myreq.put("pre_entrustweb_id", task.order.preEntrustwebId);
                req.queryInfo = myreq;
                // Both webview branches store the order as the PayManager tag before returning.
                PayManager.setTag(task.order);
                return req;
            } else if (payMode == 1) {
                OpenWebview.Req req = new OpenWebview.Req();
                req.url = task.order.url;
                PayManager.setTag(task.order);
                return req;
            } else if (payMode == 0) {
                final PayReq req = new PayReq();
                req.appId = task.order.appId;
                req.partnerId = task.order.partnerId;
                req.prepayId = task.order.prepayId;
                req.nonceStr = task.order.nonceStr;
                req.timeStamp = task.order.timestamp;
                req.packageValue = task.order.packageValue;
                req.sign = task.order.sign;
                // extData carries the first non-blank order id from resolveOrderId.
                req.extData = task.resolveOrderId(task.order);
                if (!task.order.appId.equals(PayBaseInfoUtils.getWeiXinAppId())) {
                    idValid = false;
                }
                return req;
            }
        }
        // Reached only when the task or order is null: returns an empty request of the type for
        // the current mode.
        if (payMode == 2) {
            return new WXOpenBusinessWebview.Req();
        } else if (payMode == 1) {
            return new OpenWebview.Req();
        }
        return new PayReq();
    }
}
