/*
 * Sends a WeChat pay request and turns the SDK's later response into chain state. chain stores the
 * pay, starts the timer, builds the request through the abstract buildReq and sends it. A null
 * request fails the pay. A send that returns false records a SendFail errorHolder and dispatches
 * when canFallback allows, and fails otherwise. onPayResult depends on payAction, request and
 * startTime set by chain. It maps errCode to a cashier label and fails only on user cancel; every
 * other outcome dispatches.
 */
package pay.action;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.interceptor.AbstractPay;
import app.pay.interceptor.Interceptor;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;
import app.common.text.util.BundleFactory;
import app.pay.info.PayBaseInfoUtils;

/**
 * 微信SDK调用的拦截器
 */
public abstract class WxInvokeAction implements Interceptor {
    /**
     * 当前是否使用正确的App ID
     */
    public boolean idValid = true;
    /**
     * 开始支付的系统时间，单位纳秒
     */
    public long startTime = 0;
    /**
     * 管理支付结果的业务实体
     */
    public AbstractPay payAction;

    /**
     * Kept for onPayResult, which dispatches through this same request.
     */
    public Interceptor.ChainCallback request;

    @Override
    public void onPayResult(Object result) {
        // Elapsed milliseconds since chain recorded startTime.
        String orderTime = AppUtils.elapsedMillis(startTime);

        // The _IDWrong suffix marks every error string here when idValid is false.
        String check = idValid ? "" : "_IDWrong";
        if (result instanceof PayResp) {
            PayResp resp = (PayResp) result;
            String errStr = String.valueOf(resp.errCode);
            String errMsg = resp.errStr;

            // extData comes back from WeChat and is stored as orderId; null becomes empty.
            String orderContent = resp.extData == null ? "" : resp.extData;
            payAction.orderId = orderContent;
            payAction.payType = BundleFactory.builderOf("WX").append(resp.errCode).toString();

            String type = "SdkErr";
            String cashier;
            // Code 0 is success with an empty label, -1 is SignWrong and -2 is UserCancel; any
            // other code is used as its own label.
            if (resp.errCode == 0) {
                cashier = "";
            } else if (resp.errCode == -1) {
                cashier = "SignWrong";
            } else if (resp.errCode == -2) {
                cashier = "UserCancel";
            } else {
                cashier = String.valueOf(resp.errCode);
            }
            payAction.setCashier(orderTime, type, cashier);

            // Every non-zero code sets errorHolder. Only -2 then fails the pay with a toast and
            // returns; other codes fall through to dispatch.
            if (resp.errCode != 0) {
                // 支付失败
                PayError.PayErrorBuilder builder = PayError.payFailed();
                builder.errorMsg = BundleFactory.builderOf("WX").append(resp.errCode).toString() + check;
                payAction.errorHolder = builder.build();
                if (resp.errCode == -2) {
                    AbstractPay wxpay = this.payAction;
                    if (wxpay.payInfo != null) {
                        wxpay.payInfo.state = "G";
                        wxpay.payInfo.errorType = "SdkErr";
                        wxpay.payInfo.errorDetail = "UserCancel";
                    }
                    builder = PayError.payFailed();
                    builder.detail = errStr;
                    builder.errorCode = errMsg;
                    builder.showToast = true;
                    PayError error = builder.build();
                    wxpay.fail(wxpay.callback, error);
                    return;
                }
            }
        } else {
            // A non-PayResp result gets an Unknown cashier and a WXFinishNull or WXFinishWrong
            // marker, depending on whether it is null.
            if (result == null) {
                payAction.setCashier(orderTime, "SdkErr", "Unknown");
                PayError.PayErrorBuilder builder = PayError.payFailed();
                builder.errorMsg = BundleFactory.concat("WXFinishNull", check);
                payAction.errorHolder = builder.build();
                payAction.payType = BundleFactory.appendTo(new StringBuilder(), "WXFinishNull", check);
            } else {
                payAction.setCashier(orderTime, "SdkErr", "Unknown");
                PayError.PayErrorBuilder builder = PayError.payFailed();
                builder.errorMsg = BundleFactory.concat("WXFinishWrong", check);
                payAction.errorHolder = builder.build();
                payAction.payType = BundleFactory.appendTo(new StringBuilder(), "WXFinishWrong", check);
            }
        }

        ((AbstractPay) request).dispatch();
    }

    @Override
    public void chain(ChainCallback request) {
        this.request = request;

        // Must be set before onPayResult runs, since that method reads payAction without a null
        // check.
        payAction = (AbstractPay) request;
        startTime = System.nanoTime();

        IWXAPI wxapi = WXAPIFactory.createWXAPI(((PayManager) payAction.registry).activity, PayBaseInfoUtils.getWeiXinAppId(), true);
        BaseReq req = buildReq(request);
        // Success is left to the later onPayResult callback; nothing more happens here.
        if (req != null && wxapi.sendReq(req)) {
            // 支付请求成功
        } else {
            // A null request is treated as bad order data and ends the pay at once, skipping the
            // fallback path.
            if (req == null) {
                if (payAction.payInfo != null) {
                    payAction.payInfo.state = "E";
                    payAction.payInfo.errorType = "ReqErr";
                    payAction.payInfo.errorDetail = "DataWrong";
                }

                PayError.PayErrorBuilder builder = PayError.payFailed();
                builder.errorMsg = "WXNull";
                PayError error = builder.build();
                payAction.fail(payAction.callback, error);
                return;
            }
            String check = "";
            // An invalid id writes resultCode "0" and NotRightId, and adds _IDWrong to the error
            // text and payType.
            if (!idValid) {
                if (payAction.payInfo != null) {
                    payAction.payInfo.resultCode = "0";
                    payAction.payInfo.errorType = "SdkErr";
                    payAction.payInfo.errorDetail = "NotRightId";
                }
                check = "_IDWrong";
            }
            PayError.PayErrorBuilder builder = PayError.payFailed();
            builder.detail = "error_code_invoke";
            builder.errorMsg = BundleFactory.concat("SendFail", check);
            PayError error = builder.build();
            // The error is stored on errorHolder so that a fallback dispatch still carries the
            // failure downstream.
            payAction.errorHolder = error;
            payAction.payType = BundleFactory.concat("SendFail", check);

            // With the default canFallback, the chain goes on with errorHolder set; when a
            // subclass returns false, the pay fails with state G.
            if (canFallback()) {
                payAction.dispatch();
            } else {
                if (payAction.payInfo != null) {
                    payAction.payInfo.state = "G";
                    payAction.payInfo.errorType = "SdkErr";
                    payAction.payInfo.errorDetail = "NotRightId";
                }
                payAction.fail(payAction.callback, error);
            }
        }
    }

    /**
     * Subclass hook; the default lets a failed send continue down the chain.
     */
    public boolean canFallback() {
        return true;
    }

    /**
     * Returning null marks the order data as wrong and fails the pay.
     */
    public abstract BaseReq buildReq(ChainCallback request);
}
