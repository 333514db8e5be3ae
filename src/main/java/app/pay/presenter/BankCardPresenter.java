/*
 * Base presenter for paying with a bank card: it builds signed POST requests, sends them
 * asynchronously and routes each reply code to abstract UI hooks that subclasses implement.
 * submitCardPayment shows loading and gathers card-pay and device values. It signs them with the
 * auth cookie and maps the reply onto success, frozen, risk, SMS, lock and failure hooks, logging
 * a tracking event for every outcome except RISK00001. requestSmsCode sends a signed SMS-code
 * request and either passes the returned key to onSmsSent or resets the SMS dialog. Every callback
 * calls hideLoading before any UI hook.
 */
package app.pay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.forpay.plus.model.SmsOrder;
import app.forpay.plus.model.SmsResult;
import app.pay.model4.PayResponse;
import app.pay.parse.SmsResultParser;
import app.pay.parser2.OrderParser;
import app.pay.track.PayTracker;
import app.shared.ContextHolder;
import fingerprint.check.BankCardLog;
import net.jalvovia.ResponseListener;
import app.pay.net.http.request.RequestBuilder;
import net.jalvovia.request.RequestMethod;
import pay.support.util.DeviceInfo;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BankCardPresenter {

    public abstract void hideLoading();
    public abstract void showLoading();

    /**
     * Shows the reply's msg text for the ERR00004 and SMS-error outcomes, and for rejected SMS
     * requests.
     */
    public abstract void showToast(String message);

    /**
     * Shows a string resource: the network error for payments, the server error for SMS requests.
     */
    public abstract void showToastRes(int resId);

    /**
     * Called only for code A00000, after a success event is tracked against rpage.
     */
    public abstract void onPaySuccess();

    /**
     * Called for ERR00004 after a fail event is tracked; a toast of the reply msg follows.
     */
    public abstract void onPayFailed();

    /**
     * Called for RISK00001 with the whole response and the password that was sent; this is the one
     * reply outcome that tracks no event first.
     */
    public abstract void onRiskControl(PayResponse response, String pwd);

    /**
     * Called for FP00001 through FP00004 after a fail event is tracked.
     */
    public abstract void onCardFrozen();

    /**
     * Receives the reply msg for code CAR00006.
     */
    public abstract void onCardLocked(String message);

    /**
     * Called for RISK00002 only when the reply msg is non-empty; an empty msg falls through to
     * showFailDialog instead.
     */
    public abstract void showRiskAlert(String message);

    /**
     * Fallback for any unmatched code, including a null code, and for RISK00002 with an empty msg.
     */
    public abstract void showFailDialog(PayResponse response);

    /**
     * Called for SMS00002 and FP00005; a toast of the reply msg follows.
     */
    public abstract void clearSmsInput();

    /**
     * Receives the smsKey that SmsResultParser read, once the SMS request returns A00000.
     */
    public abstract void onSmsSent(String smsKey);

    /**
     * Called for ERR00011 after a fail event is tracked.
     */
    public abstract void onOrderBlocked(String message);

    /**
     * Called when the SMS request fails or returns any code other than A00000.
     */
    public abstract void dismissSmsDialog();

    /**
     * rpage names the tracking page for every outcome event. pwd, smsKey and smsCode are sent as
     * given; the fingerprint path in FingerprintCallback passes empty strings for all three, plus
     * the signed challenge and the scene id as authType. orderData must be non-null because its
     * orderCode is read at once.
     */
    public void submitCardPayment(String rpage, SmsOrder orderData, String pwd, String smsKey, String smsCode, String challenge, String authType) {
        showLoading();
        String orderCode = orderData.orderCode;
        // The context from the shared holder is only used for the two device values read below.
        Context context = ContextHolder.InstanceHolder.instance.context;
        String platform = BankCardLog.getPlatformCode();
        String uid = SdkInfoFacade.getUid();

        // This map exists only to compute the sign. A parameter added to the request must also be
        // put here with the same value, or the sign will not cover it.
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "");
        params.put("uid", uid);
        params.put("password", pwd);
        params.put("order_code", orderCode);
        params.put("sms_key", smsKey);
        params.put("sms_code", smsCode);
        params.put("platform", platform);
        String authcookie = SdkInfoFacade.getAuthCookie();
        params.put("authcookie", authcookie);
        String dfp = SdkInfoFacade.getDfp();
        params.put("dfp", dfp);
        String qiyiId = SdkInfoFacade.getQiyiId();
        params.put("qiyi_id", qiyiId);
        String deviceId = SdkInfoFacade.getQiyiId();
        params.put("device_id", deviceId);
        String clientVersion = SdkInfoFacade.getVersion();
        params.put("client_version", clientVersion);
        String clientCode = SdkInfoFacade.getPlatform();
        params.put("client_code", clientCode);
        params.put("plugin_version", "unknown");
        String clientOsVersion = DeviceInfo.getOperatorName(context);
        params.put("client_os_version", clientOsVersion);
        String androidId = DeviceInfo.getDeviceId(context);
        params.put("android_id", androidId);
        params.put("android_imei", "");
        params.put("authType", authType);
        params.put("challenge", challenge);
        params.put("agenttype", SdkInfoFacade.getClientId());
        params.put("ptid", SdkInfoFacade.getPtid());

        // The auth cookie is passed to the signer along with the map. The resulting sign is sent
        // as its own parameter and is not part of the signed map.
        String sign = SignUtils.buildSignFiltered(params, authcookie, true);

        RequestBuilder<PayResponse> builder = new RequestBuilder<>();
        // Timeouts are set to 30000 each and retries are turned off, whereas requestSmsCode leaves
        // all of these at the builder's defaults.
        builder.readTimeout = 30000;
        builder.writeTimeout = 30000;
        builder.connectTimeout = 30000;
        builder.retryEnabled = false;
        builder.retryCount = 0;
        builder.url = "https://pay.example/" + "pay-web-bank-pay/money_plus/pay";
        builder.param("card_id", "");
        builder.param("uid", uid);
        builder.param("password", pwd);
        builder.param("order_code", orderCode);
        builder.param("sms_key", smsKey);
        builder.param("sms_code", smsCode);
        builder.param("platform", platform);
        builder.param("authcookie", authcookie);
        builder.param("dfp", dfp);
        builder.param("qiyi_id", qiyiId);
        builder.param("device_id", deviceId);
        builder.param("client_version", clientVersion);
        builder.param("plugin_version", "unknown");
        builder.param("client_os_version", clientOsVersion);
        builder.param("client_code", clientCode);
        builder.param("android_id", androidId);
        builder.param("android_imei", "");
        builder.param("authType", authType);
        builder.param("agenttype", SdkInfoFacade.getClientId());
        builder.param("ptid", SdkInfoFacade.getPtid());
        builder.param("challenge", challenge);
        builder.param("sign", sign);
        // OrderParser turns the reply into a PayResponse whose code and msg drive the branches
        // below.
        builder.parser = new OrderParser();
        builder.method = RequestMethod.POST;
        builder.responseClass = PayResponse.class;

        // enqueue returns at once, and the reply arrives in this listener, which uses the captured
        // rpage and pwd.
        builder.build().enqueue(new ResponseListener<PayResponse>() {
            @Override
            public void onSuccess(PayResponse response) {
                PayResponse form = response;
                hideLoading();
                // A null response is handled like a network error: one fail event and the
                // network-error toast.
                if (form != null) {
                    // Each comparison puts the constant first, so a null code matches nothing and
                    // ends in the final branch: one fail event and then showFailDialog.
                    if ("A00000".equals(form.code)) {
                        PayTracker.trackShow(rpage, "success", "");
                        onPaySuccess();
                    } else if ("FP00001".equals(form.code) || "FP00002".equals(form.code) || "FP00003".equals(form.code) || "FP00004".equals(form.code)) {
                        PayTracker.trackShow(rpage, "fail", "");
                        onCardFrozen();
                        return;
                    } else if ("RISK00001".equals(form.code)) {
                        onRiskControl(form, pwd);
                        return;
                    } else {
                        if ("ERR00004".equals(form.code)) {
                            PayTracker.trackShow(rpage, "fail", "");
                            onPayFailed();
                            showToast(form.msg);
                            return;
                        }
                        if ("SMS00002".equals(form.code) || "FP00005".equals(form.code)) {
                            PayTracker.trackShow(rpage, "fail", "");
                            clearSmsInput();
                            showToast(form.msg);
                            return;
                        }
                        if("CAR00006".equals(form.code)) {
                            PayTracker.trackShow(rpage, "fail", "");
                            onCardLocked(form.msg);
                            return;
                        }
                        // RISK00002 with an empty msg tracks fail here and then drops to
                        // showFailDialog without a second event.
                        if("RISK00002".equals(form.code)) {
                            PayTracker.trackShow(rpage, "fail", "");
                            if(!TextUtils.isEmpty(form.msg)) {
                                showRiskAlert(form.msg);
                                return;
                            }
                        } else {
                            // Every code not matched above tracks exactly one fail event before
                            // reaching showFailDialog.
                            if("ERR00011".equals(form.code)) {
                                PayTracker.trackShow(rpage, "fail", "");
                                onOrderBlocked(form.msg);
                                return;
                            }

                            PayTracker.trackShow(rpage, "fail", "");
                        }
                        showFailDialog(form);

                        return;
                    }
                } else {
                    PayTracker.trackShow(rpage, "fail", "");
                    showToastRes(R.string.p_network_error);
                }
            }

            @Override
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                hideLoading();
                showToastRes(R.string.p_network_error);
                PayTracker.trackShow(rpage, "fail", "");

            }
        });
    }

    /**
     * Sends only the order code, uid, mobile, platform id and auth cookie, signed the same way as
     * the payment. This method does not call showLoading, yet both callbacks call hideLoading.
     */
    public void requestSmsCode(SmsOrder order) {
        String orderCode = order.orderCode;
        String mobile = order.mobile;

        Map<String, String> params = new HashMap<>();
        params.put("order_code", orderCode);
        params.put("uid", SdkInfoFacade.getUid());
        params.put("mobile", mobile);
        // The SMS request uses getPlatformId, while the payment uses getPlatformCode.
        params.put("platform", BankCardLog.getPlatformId());
        String authcookie = SdkInfoFacade.getAuthCookie();
        params.put("authcookie", authcookie);

        String sign = SignUtils.buildSignFiltered(params, authcookie, true);

        RequestBuilder<SmsResult> builder = new RequestBuilder<>();
        builder.url = "https://pay.example/" + "pay-web-bank-pay/validPay/sendsms";
        builder.param("order_code", orderCode);
        builder.param("uid", SdkInfoFacade.getUid());
        builder.param("mobile", mobile);
        builder.param("platform", BankCardLog.getPlatformId());
        builder.param("authcookie", authcookie);
        builder.param("sign", sign);
        // SmsResultParser fills smsKey from the nested data object of the reply.
        builder.parser = new SmsResultParser();
        builder.responseClass = SmsResult.class;
        builder.method = RequestMethod.POST;

        builder.build().enqueue(new ResponseListener<SmsResult>() {
            @Override
            public void onSuccess(SmsResult response) {
                SmsResult form = response;
                hideLoading();
                // A null result ends after hideLoading, with no toast and no dialog change.
                if (form != null) {
                    // Only A00000 passes the key on; any other code resets the dialog's send
                    // button and toasts the result's msg field.
                    if ("A00000".equals(form.code)) {
                        onSmsSent(form.smsKey);
                    } else {
                        dismissSmsDialog();
                        showToast(form.msg);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                dismissSmsDialog();
                showToastRes(R.string.f_foray_server_error);
            }
        });
    }
}
