/*
 * Drives the phone-verification screen. The constructor stores itself in the VerifyPhoneFragment's
 * presenter field, and onClick dispatches by view id. The send-code button posts an encrypted
 * request, and BindSmsCallback handles its SmsKeyResponse by storing the returned key in token.
 * The next button then sends that token with the typed code, and BindVerifyCallback handles the
 * reply. A successful send must therefore come before next for a real key to be submitted, and the
 * view must be a VerifyPhoneFragment, because the constructor casts it.
 */
package wallet.paycode.ui;

import net.jalvovia.Request;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import app.pay.net.http.request.RequestBuilder;
import app.pay.flow2.BaseFragment;
import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;
import pwd.contract.PwdTipPresenter;
import pwd.contract.PwdTipView;
import app.pay.bindphone.model.SmsKeyResponse;
import app.pay.bindphone.parser.SmsKeyResponseParser;
import app.pay.bindphone.ui.VerifyPhoneFragment;
import app.common.text.util.BundleFactory;

import java.util.HashMap;

public class BindPhonePresenter implements PwdTipView, View.OnClickListener {
    public PwdTipPresenter view;
    /**
     * Holds the SMS key from the last successful send, set by BindSmsCallback; it stays empty
     * until then, so pressing next first submits an empty token.
     */
    public String token = "";
    public Activity activity;

    public BindPhonePresenter(Activity activity, PwdTipPresenter view) {
        this.activity = activity;
        this.view = view;
        ((VerifyPhoneFragment) this.view).presenter = this;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // The presenter itself serves as the back listener, so back presses arrive in onClick
        // below like any other click.
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_w_get_msg_code_tv) {
            TimedPingbackHelper.sendClickPingback("20", "verify_bind_phone", null, "send_sms");
            BankCardLog.sendEvent("20", "pay_verify_bind_phone", "verify_bind_phone", "send_sms");
            // With no network the request is skipped entirely and only a toast is shown.
            if (!BankCardLog.isNetworkAvailable(activity)) {
                BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
            } else {
                String realName;
                String cardId;
                String paramsPassword = "";
                String verifyType;
                // When BankCardLog.counter equals 1001, verifyType is 2, name and ID are blank,
                // and the old password comes from the fragment arguments, or is empty if there are
                // none. Any other counter value uses verifyType 1 with the name and ID held by the
                // fragment and a blank password.
                if (BankCardLog.counter == 1001) {
                    verifyType = "2";
                    realName = "";
                    cardId = "";
                    paramsPassword = ((VerifyPhoneFragment) view).getArguments() == null ? "" : ((VerifyPhoneFragment) view).getArguments().getString("old_password");
                } else {
                    verifyType = "1";
                    realName = ((VerifyPhoneFragment) view).userName;
                    cardId = ((VerifyPhoneFragment) view).idNum;
                }
                // All four fields plus version are encrypted together into the single content
                // parameter, and the crypto library version is sent beside it as w_h.
                HashMap hashMap = BundleFactory.createMap("verifyType", verifyType, "real_name", realName);
                hashMap.put("card_id", cardId);
                hashMap.put("password", paramsPassword);
                hashMap.put("version", "1.0.0");
                RequestBuilder builder = new RequestBuilder<>();
                BankCardLog.applyDefaultTimeouts(builder);
                builder.url = "https://wallet.example/security/sendsms";
                builder.addParam("content", BankCardLog.encryptParams(hashMap));
                builder.addParam("w_h", CryptoToolbox.getVersion());
                builder.parser = new SmsKeyResponseParser();
                builder.method = Request.Method.POST;
                builder.responseClass = SmsKeyResponse.class;
                builder.build().enqueue(new BindSmsCallback(this));
            }
        } else if (id == R.id.p_w_next_btn) {
            TimedPingbackHelper.sendClickPingback("20", "verify_bind_phone", null, "next");
            BankCardLog.sendEvent("20", "pay_verify_bind_phone", "verify_bind_phone", "next");
            if (!BankCardLog.isNetworkAvailable(activity)) {
                BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
            } else {
                String smsCode = "";
                EditText editText = ((VerifyPhoneFragment) view).codeEditText;
                // The code is read only if the field exists and holds non-blank text; otherwise
                // the empty string goes out with the token.
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                    smsCode = BundleFactory.getText(((VerifyPhoneFragment) view).codeEditText);
                }
                BankCardLog.requestVerifyCode(token, smsCode).enqueue(new BindVerifyCallback(this));
            }
        } else if (id == R.id.phoneRightTxt) {
            ((VerifyPhoneFragment) view).showGiveUpDialog();
        } else if (id == R.id.phoneTopBack) {
            ((BaseFragment) view).navigateBack();
        }
    }
}
