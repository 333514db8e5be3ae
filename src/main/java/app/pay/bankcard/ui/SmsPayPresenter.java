/*
 * Drives an SMS risk-check step of a bank-card payment. showRiskRequest stores the ExtraInfo that
 * both other actions read, so it must be called before them. onResendRequested asks the server for
 * a new SMS code and keeps the returned key in payInfo.name. submitSmsCode sends that key with the
 * typed code and the stored payment fields. Every reply goes to the PayRiskSmsFragment given to
 * the constructor, which is linked back to this object.
 */
package app.pay.bankcard.ui;

import net.jalvovia.Request;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.beat.R;

import java.util.HashMap;
import java.util.Objects;

import net.jalvovia.ResponseListener;
import app.pay.net.http.request.RequestBuilder;
import api.model.SmsCodeResult;
import api.parser.SmsCodeParser;
import app.bankcard.pay.BankCardNavigator;
import app.state.loading.LoadingStateView;
import pay.risk.view.PayRiskView;
import pay.risk.view.PayRiskViewHolder;
import pay.bankcard.input.PayResultJumpListener;
import pay.bankcard.input.PayRiskSmsFragment;
import app.pay.model4.PayResponse;
import app.pay.model.extra.ExtraInfo;
import fingerprint.check.BankCardLog;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import app.common.text.util.BundleFactory;

public class SmsPayPresenter implements PayRiskView {
    public PayRiskViewHolder view;
    public ExtraInfo payInfo;

    /**
     * The view passed in must be a PayRiskSmsFragment, or this cast throws ClassCastException. Its
     * presenter field is set to this object.
     */
    public SmsPayPresenter(PayRiskViewHolder riskView) {
        this.view = riskView;
        ((PayRiskSmsFragment) riskView).presenter = this;
    }

    @Override
    public void onResendRequested() {
        HashMap<String, String> params = new HashMap<>();

        String uid = SdkInfoFacade.getUid();
        params.put("uid", uid);
        // These values come from payInfo.risk, so an ExtraInfo with risk data must already be
        // stored; otherwise this throws NullPointerException.
        String smsTemplate = payInfo.risk.smsTemplate;
        params.put("sms_template", smsTemplate);
        String mobile = payInfo.risk.mobile;
        params.put("mobile", mobile);
        String smsCodeLength = payInfo.risk.smsCodeLength;
        params.put("sms_code_length", smsCodeLength);
        String riskKey = "YOUR_SMS_SIGN_KEY";
        // The sign is computed over the four request fields with a fixed key. The same four values
        // and the sign are then sent as request parameters.
        String sign = SignUtils.buildSign(params, riskKey);

        RequestBuilder builder = BundleFactory.newRequestBuilder();
        builder.url = BundleFactory.concat("https://wallet.paysite.example/", "pay-service-sms/service/sms/send?");

        builder.param("uid", uid);
        builder.param("sms_template", smsTemplate);
        builder.param("mobile", mobile);
        builder.param("sms_code_length", smsCodeLength);
        builder.param("sign", sign);

        builder.parser = new SmsCodeParser();
        builder.responseClass = SmsCodeResult.class;
        builder.method = Request.Method.POST;
        builder.build().enqueue(new ResponseListener() {

            @Override
            public void onSuccess(Object o) {
                SmsCodeResult smsCodeResult = (SmsCodeResult) o;
                if (smsCodeResult == null) {
                    // Throws NullPointerException at once when view is null, before any fragment
                    // call is made.
                    Objects.requireNonNull((PayRiskSmsFragment) view);
                    ((PayRiskSmsFragment) view).resendSms();
                    ((PayRiskSmsFragment) view).showErrorDialog("网络错误，请重试");
                } else {
                    String code = smsCodeResult.code;
                    // On "SUC00000" the new smsKey replaces payInfo.name, which submitSmsCode
                    // sends later. A reply with any other code makes no call in this listener.
                    if (TextUtils.equals(code, "SUC00000")) {
                        payInfo.name = smsCodeResult.smsKey;
                        PayRiskSmsFragment fragment = (PayRiskSmsFragment) view;
                        fragment.resendSms();
                        fragment.showSmsInfo(fragment.smsViewInfo);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                Objects.requireNonNull((PayRiskSmsFragment) view);
                ((PayRiskSmsFragment) view).resendSms();
                ((PayRiskSmsFragment) view).showErrorDialog("网络错误，请重试");
            }
        });
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // Returns null, so no back click listener is supplied from here.
        return null;
    }

    @Override
    public void showRiskRequest(ExtraInfo extra) {
        // Only stored for the later resend and submit calls; nothing is sent here.
        this.payInfo = extra;
    }

    @Override
    public void submitSmsCode(String code) {
        ((PayRiskSmsFragment) view).onComplete();
        String payUrl = BankCardLog.nullToEmpty(payInfo.url);
        String postField = BankCardLog.nullToEmpty(payInfo.label);
        String priorUrl = BankCardLog.nullToEmpty(payInfo.value);
        String smsKey = BankCardLog.nullToEmpty(payInfo.name);
        String smsCode = code;
        String extraPostInfo = BankCardLog.nullToEmpty(payInfo.extraText);
        // The count is sent as text; for example, 2 becomes "2".
        String extraPostPham = String.valueOf(payInfo.extraCount);
        // In the reply, "A00000" finishes the payment and "RISK00001" asks for a further SMS code
        // under a new key. Any other code, a null reply or a failure calls resendSms and reports
        // an error.
        BankCardLog.requestBankPay(payUrl, postField, priorUrl, smsKey, smsCode, extraPostInfo, extraPostPham).enqueue(new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                PayResponse payResponse = (PayResponse) o;
                if (payResponse == null) {
                    ((PayRiskSmsFragment) view).resendSms();
                    ((PayRiskSmsFragment) view).showErrorDialog("网络错误，请重试");
                } else if (TextUtils.equals("A00000", payResponse.code)) {
                    String payResultJson = payResponse.payResultJson;
                    PayRiskSmsFragment fragment = (PayRiskSmsFragment) view;
                    // The result JSON is stored on the fragment before the host check, so it is
                    // kept even when the host is not ready and nothing is shown.
                    fragment.pendingCode = payResultJson;
                    if (fragment.isHostReady()) {
                        // Either show the result dialog or hand the result over directly
                        if (BankCardNavigator.fingerprintEnabled) {
                            String title = fragment.getString(R.string.f_string_pay_result);
                            String button = fragment.getString(R.string.p_complete);
                            String message = fragment.getString(R.string.p_pay_success);
                            PayResultJumpListener listener = new PayResultJumpListener(fragment, payResultJson);
                            LoadingStateView resultView = fragment.loadingView;
                            if (resultView != null && fragment.loadingHelper != null) {
                                resultView.showResult(title, button, message, listener);
                            }
                        } else {
                            fragment.sendResult(9, null, payResultJson);
                        }
                    }
                } else if (TextUtils.equals("RISK00001", payResponse.code)) {
                    // The new key replaces payInfo.name, so the next submitSmsCode sends it.
                    payInfo.name = payResponse.name;
                    PayRiskSmsFragment fragment = (PayRiskSmsFragment) view;
                    fragment.resendSms();
                    fragment.showSmsInfo(fragment.smsViewInfo);
                } else {
                    ((PayRiskSmsFragment) view).resendSms();
                    //对失败进行处理
                    if (TextUtils.equals("ERR00004", payResponse.code)) {
                        String msg = BankCardLog.nullToEmpty(payResponse.msg);
                        PayRiskSmsFragment fragment = (PayRiskSmsFragment) view;
                        if (fragment.isHostReady()) {
                            BankCardLog.showToast(fragment.getContext(), msg);
                        }
                    } else {
                        String msg = BankCardLog.nullToEmpty(payResponse.msg);
                        ((PayRiskSmsFragment) view).showErrorDialog(msg);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                ((PayRiskSmsFragment) view).resendSms();
                ((PayRiskSmsFragment) view).showErrorDialog("网络错误，请重试");
            }
        });
    }
}
