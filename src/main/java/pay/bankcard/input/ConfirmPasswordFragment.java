/*
 * Second step of setting a payment password: the entered password is compared with the first
 * entry, which is passed in through the arguments. On a match it sends an encrypted POST that sets
 * the password for the order, parses the reply into OrderStatus and hands it to PayOrderCallback
 * with the presenter. On a mismatch it clears the entered digits and shows a toast. onSmsSent
 * reports success and notifies the host.
 */
package pay.bankcard.input;

import app.pay.net.http.request.RequestBuilder;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;

import app.authcheck.PassportHelper;
import app.pay.bankcard.ui.PayOrderCallback;
import app.pay.bankcard.ui.PayPresenterHolder;
import app.pay.model4.OrderStatus;
import app.pay.parser2.OrderStatusParser;
import app.pingback2.TimedPingbackHelper;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import net.jalvovia.Request;
import pay.support.util.DialogUtils;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SpanHighlighter;

public class ConfirmPasswordFragment extends BasePasswordFragment {
    /**
     * Read in onCreate; it stays null without arguments, and TextUtils.equals then never matches
     * an entered password.
     */
    public String firstPassword;

    @Override
    public void applyThemeMode(boolean isNightMode) {
        super.applyThemeMode(isNightMode);
        ((ImageView)findViewById2((R.id.top_left_img))).setImageDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.f_ic_pay_bank_card_return));
    }

    @Override
    public void onPasswordComplete(String password) {
        TimedPingbackHelper.sendClickPingback("20", "paypassword", "input", "second");

        BankCardLog.sendEvent("20", "pay_paypassword",
                "input",
                "second");


        if (TextUtils.equals(firstPassword, password)) {
            onComplete();
            getContext();
            String platform = BankCardLog.getPlatformCode();
            PayPresenterHolder holder = (PayPresenterHolder) presenter;
            HashMap<String, String> params = new HashMap<>();
            params.put("authcookie", SdkInfoFacade.getAuthCookie());
            params.put("order_code", orderCode);
            params.put("password", password);
            params.put("platform", platform);
            RequestBuilder request = new RequestBuilder<>();
            BankCardLog.applyDefaultTimeouts(request);
            request.url = "" + "security/pwd/wh_set_by_order";
            HashMap<String, String> signParams = new HashMap<>();
            // Each value reads the clock separately, so the two fields can differ by a
            // millisecond.
            signParams.put("nounce", String.valueOf(System.currentTimeMillis()));
            signParams.put("timestamp", "" + System.currentTimeMillis());
            signParams.put("version", "1.0.0");
            signParams.put("authcookie", SdkInfoFacade.getAuthCookie());
            params.put("cversion", SdkInfoFacade.getVersion());
            // cversion is added to params before the merge, and on shared keys the params values
            // replace the signing values.
            signParams.putAll(params);
            // the request body carries the encrypted parameter set
            request.addParam("content", CryptoToolbox.encrypt(DialogUtils.toSortedJson(signParams)));
            request.addParam("", CryptoToolbox.getVersion());
            // The reply is parsed into OrderStatus and delivered to PayOrderCallback, which wraps
            // the presenter.
            request.parser = new OrderStatusParser();
            request.method = Request.Method.POST;
            request.responseClass = OrderStatus.class;
            request.build().sendRequest(new PayOrderCallback(holder));
        } else {
            // On a mismatch, digit input is re-enabled, the digits are cleared and the cells are
            // redrawn so the user can retype; nothing changes when passwordLayout is null.
            if (passwordLayout != null) {
                passwordLayout.codeInputLayout.inputEnabled = true;
                passwordLayout.codeInputLayout.digits.clear();
                passwordLayout.codeInputLayout.refreshItems();
            }
            BankCardLog.showToast(getContext(), getString(R.string.p_w_pwd_not_same));
        }
    }

    @Override
    public void initViews() {
        String titleContent = getString(R.string.f_p_set_pwd_twice);
        SpannableString spannableString = SpanHighlighter.colorize(getString(R.string.f_p_bindbanck_set_pwd_tips), R.color.f_title_color);
        if (passwordLayout != null) {
            passwordLayout.titleTv.setText(PassportHelper.emptyIfNull(titleContent));
            passwordLayout.tipContentTv.setText(spannableString);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and replaces the top-left back icon.
        passwordLayout.getTopLeftImg().setImageDrawable(getResources().getDrawable(R.drawable.f_forpay_setpwd_back_icon));
    }

    @Override
    public void onSmsSent() {
        TimedPingbackHelper.sendClickPingback("21", "paypassword", "success", null);

        BankCardLog.reportEvent("pay_paypassword", "success");
        callHost(4, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            firstPassword = bundle.getString("");
        }
    }

}
