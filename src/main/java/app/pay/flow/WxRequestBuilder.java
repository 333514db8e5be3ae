/*
 * Builds the WeChat Open SDK request that WxInvokeAction sends, from the task's order response.
 * With useWebView it returns an OpenWebview.Req for the response URL. Otherwise it returns a
 * PayReq filled from the order's prepay fields and the app id from PayBaseInfoUtils.
 */
package app.pay.flow;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.model3.PayOrderData;
import pay.action.WxInvokeAction;

public class WxRequestBuilder extends WxInvokeAction {
    public boolean useWebView;

    public WxRequestBuilder(final boolean useWebView) {
        this.useWebView = useWebView;
    }

    /**
     * Only delegates to the base action.
     */
    @Override
    public void onPayResult(final Object result) {
        super.onPayResult(result);
    }

    @Override
    public BaseReq buildReq(final ChainCallback task) {
        PayTask2 state = (PayTask2) task;
        // Set on every build, before either branch.
        idValid = true;
        if (this.useWebView) {
            OpenWebview.Req req = new OpenWebview.Req();
            // Requires orderResponse to be set; a null response throws in both branches.
            req.url = state.orderResponse.url;
            return req;
        } else {

            PayOrderData orderData = state.orderResponse;
            PayReq req = new PayReq();
            req.appId = PayBaseInfoUtils.getWeiXinAppId();
            req.partnerId = orderData.partnerId;
            req.prepayId = orderData.prepayId;
            req.nonceStr = orderData.nonceStr;
            req.timeStamp = orderData.timestamp;
            req.packageValue = orderData.packageValue;
            req.sign = orderData.sign;
            // The order code travels in extData.
            req.extData = orderData.orderCode;
            return req;
        }
    }

}
