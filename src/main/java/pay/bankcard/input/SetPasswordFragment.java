package pay.bankcard.input;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.iqiyi.beat.R;

import app.pay.bankcard.ui.CodeCheckCallback;
import app.pay.bankcard.ui.PayPresenterHolder;
import app.authcheck.PassportHelper;
import app.pingback2.TimedPingbackHelper;
import fingerprint.check.BankCardLog;
import pay.support.util.SpanHighlighter;

public class SetPasswordFragment extends BasePasswordFragment {
    public String mPassword;
    @Override
    public void onPasswordComplete(String code) {
        TimedPingbackHelper.sendPingback("20", "paypassword", "input", "first");

        BankCardLog.sendEvent("20", "pay_paypassword",
                "input",
                "first");

        mPassword = code;
        onComplete();

        PayPresenterHolder holder = (PayPresenterHolder) presenter;
        BankCardLog.requestPasswordRule(code).sendRequest(new CodeCheckCallback(holder));
    }

    @Override
    public void initViews() {
        passwordLayout.getTopLeftImg().setVisibility(View.GONE);

        String titleContent = getString(R.string.p_w_set_pwd);
        SpannableString spannableString = SpanHighlighter.colorize(getString(R.string.f_p_bindbanck_set_pwd_tips), R.color.f_title_color);
        if (passwordLayout != null) {
            passwordLayout.titleTv.setText(PassportHelper.emptyIfNull(titleContent));
            passwordLayout.tipContentTv.setText(spannableString);
        }
    }

    @Override
    public void onPasswordChecked() {
        ConfirmPasswordFragment confirmPasswordFragment = new ConfirmPasswordFragment();
        confirmPasswordFragment.presenter = new PayPresenterHolder(confirmPasswordFragment);
        Bundle bundle = new Bundle();
        bundle.putString("order_code", orderCode);
        bundle.putString("fromPage", fromPage);
        bundle.putString("", mPassword);
        confirmPasswordFragment.setArguments(bundle);
        navigateTo(confirmPasswordFragment, true, true);
    }

    @Override
    public void onPageHidden() {
        callHost(9, null);
    }

    @Override
    public boolean allowsBackPress() {
        return true;
    }
}
