package pay.bankcard.input;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import app.state.loading.LoadingStateView;
import app.state.provider.PageStateHelper;
import pay.risk.view.PayState;
import pay.risk.view.PayStateView;
import fingerprint.check.BankCardLog;
import app.pay.flow2.LoadingRetryListener;
import app.pay.flow2.PasswordBaseFragment;
import app.ui.dialog2.PayAlertDialog;
import app.pingback2.TimedPingbackHelper;

/**
 * 密码设置页
 */

public abstract class BasePasswordFragment extends PasswordBaseFragment implements PayStateView {

    public PayState presenter;
    public String orderCode;
    public String fromPage;

    @Override
    public void showErrorMessage(String errorMsg) {

    }

    @Override
    public void showSmsCountdown() {

    }

    @Override
    public void onSmsSent() {

    }

    public String getStringIfAttached(int resId) {
        if (isHostReady()) {
            return getString(resId);
        }

        return "";
    }

    @Override
    public void dismissLoading() {
        if (loadingHelper != null) {
            passwordLayout.codeInputLayout.inputEnabled = true;
            passwordLayout.codeInputLayout.inputDigits.clear();
            passwordLayout.codeInputLayout.resetInputDigitsView();
            loadingHelper.reset();
        }
    }

    @Override
    public void onFailure(String message) {
        if (isHostReady()) {
            BankCardLog.showToast(getActivity(), message);
        }
    }

    public PayAlertDialog dialog3;

    protected abstract void initViews();

    @Override
    public void onComplete() {
        if (loadingHelper == null) {
            loadingHelper = new PageStateHelper(getContext(), stateLayout);
            loadingView = new LoadingStateView();
            loadingView.viewCallback = new LoadingRetryListener(this);
            loadingView.spinnerColor = NightModeUtils.getNightColor(getContext(), R.color.f_color_default_loading_color);
            loadingHelper.registerState(loadingView);
        }

        if (loadingView != null && loadingHelper != null) {
            loadingHelper.showState(loadingView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        passwordLayout.getPasswordForgetTv().setVisibility(View.GONE);
        passwordLayout.getTopRightTv().setText(getString(R.string.f_p_bindbanck_set_pwd_topright));
        passwordLayout.getTopRightTv().setOnClickListener(new View.OnClickListener() {

            //点击右上角的“跳过”
            @Override
            public void onClick(View v) {
                TimedPingbackHelper.sendClickPingback("20", "paypassword", "input", "skip");
                BankCardLog.sendEvent("20", "pay_paypassword", "input", "skip");
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                TimedPingbackHelper.sendClickPingback("21", "paypassword", "stay", null);
                BankCardLog.reportEvent("pay_paypassword", "stay");
                String message = getContext().getString(R.string.f_p_cancel_pay_pwd);
                dialog3 = new PayAlertDialog(getActivity(), null);
                dialog3.setSubMessage(message);
                dialog3.setSubMessageSize(16.0f);
                dialog3.setNegativeButton(getString(R.string.p_w_giveup_set), new GiveUpSetPasswordListener(BasePasswordFragment.this));
                dialog3.setNegativeTextSize(18.0f);
                dialog3.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
                dialog3.setPositiveButton(getString(R.string.p_w_continue_set), new ContinueSetPasswordListener(BasePasswordFragment.this));
                dialog3.setPositiveTextSize(18.0f);
                dialog3.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                dialog3.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
                dialog3.show();
            }
        });
        TimedPingbackHelper.sendClickPingback("22", "paypassword", null, null);
        BankCardLog.reportShowEvent("pay_paypassword");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if (null != extra) {
            orderCode = extra.getString("order_code");
            fromPage = extra.getString("fromPage");
        }
    }
}
