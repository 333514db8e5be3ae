/*
 * Abstract base for the pay-password setup page; subclasses supply the views through initViews.
 * onCreate reads the order code and source page from the fragment arguments, and onViewCreated
 * hides the forget-password text and turns the top-right text into a skip action. Skipping reports
 * events and opens a confirm dialog whose give-up and continue buttons go to
 * GiveUpSetPasswordListener and ContinueSetPasswordListener. onComplete creates the loading state
 * on first use and shows it; dismissLoading unlocks and empties the code input and resets that
 * state.
 */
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

    /**
     * Set only through onResult; nothing else in this class reads it.
     */
    public PayState presenter;
    /**
     * Filled from the "order_code" argument in onCreate; stays null when there are no arguments or
     * the key is absent.
     */
    public String orderCode;
    public String fromPage;

    public void showErrorMessage(String errorMsg) {

    }

    @Override
    public void onResult(PayState presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSmsCountdown() {

    }

    @Override
    public void onSmsSent() {

    }

    /**
     * Calls getString only when isHostReady reports true; otherwise returns an empty string, so
     * callers never need their own check.
     */
    public String getStringIfAttached(int resId) {
        if (isHostReady()) {
            return getString(resId);
        }

        return "";
    }

    /**
     * Does nothing until onComplete has created loadingHelper. Clearing the digits before
     * refreshItems makes the input boxes redraw empty, and input is re-enabled so the user can
     * type the password again.
     */
    public void dismissLoading() {
        if (loadingHelper != null) {
            passwordLayout.codeInputLayout.inputEnabled = true;
            passwordLayout.codeInputLayout.digits.clear();
            passwordLayout.codeInputLayout.refreshItems();
            loadingHelper.reset();
        }
    }

    @Override
    public void onFailure(String message) {
        // The toast is skipped when the host is not ready, so a late failure callback shows
        // nothing.
        if (isHostReady()) {
            BankCardLog.showToast(getActivity(), message);
        }
    }

    /**
     * Kept in a field so a repeated skip tap can dismiss the old dialog before building a new one.
     */
    public PayAlertDialog skipConfirmDialog;

    /**
     * Called from onViewCreated right after super and before passwordLayout is touched there.
     */
    protected abstract void initViews();

    @Override
    public void onComplete() {
        // Built lazily on the first call only; later calls reuse the same helper and loading view.
        // The retry callback is bound to this fragment.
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
        // The forget-password entry is hidden because this page sets a new password.
        passwordLayout.getPasswordForgetTv().setVisibility(View.GONE);
        passwordLayout.getTopRightTv().setText(getString(R.string.f_p_bindbanck_set_pwd_topright));
        passwordLayout.getTopRightTv().setOnClickListener(new View.OnClickListener() {

            //点击右上角的“跳过”
            @Override
            public void onClick(View v) {
                // The skip click is reported to both event helpers with matching names.
                TimedPingbackHelper.sendClickPingback("20", "paypassword", "input", "skip");
                BankCardLog.sendEvent("20", "pay_paypassword", "input", "skip");
                // Dismisses any dialog from an earlier tap so only one confirm dialog is open at a
                // time.
                if (skipConfirmDialog != null) {
                    skipConfirmDialog.dismiss();
                }
                // Reports that the stay/confirm dialog is being shown.
                TimedPingbackHelper.sendClickPingback("21", "paypassword", "stay", null);
                BankCardLog.reportEvent("pay_paypassword", "stay");
                String message = getContext().getString(R.string.f_p_cancel_pay_pwd);
                skipConfirmDialog = new PayAlertDialog(getActivity(), null);
                skipConfirmDialog.setSubMessage(message);
                skipConfirmDialog.setSubMessageSize(16.0f);
                // Give up goes to GiveUpSetPasswordListener, which passes code 9 to callHost.
                // Continue only reports the click and closes the dialog, leaving the user on this
                // page.
                skipConfirmDialog.setNegativeButton(getString(R.string.p_w_giveup_set), new GiveUpSetPasswordListener(BasePasswordFragment.this));
                skipConfirmDialog.setNegativeTextSize(18.0f);
                skipConfirmDialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
                skipConfirmDialog.setPositiveButton(getString(R.string.p_w_continue_set), new ContinueSetPasswordListener(BasePasswordFragment.this));
                skipConfirmDialog.setPositiveTextSize(18.0f);
                skipConfirmDialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                skipConfirmDialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
                skipConfirmDialog.show();
            }
        });
        // The page-show event is sent once per view creation, after the skip handler is installed.
        TimedPingbackHelper.sendClickPingback("22", "paypassword", null, null);
        BankCardLog.reportShowEvent("pay_paypassword");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be null, and then orderCode and fromPage stay null.
        Bundle extra = getArguments();
        if (null != extra) {
            orderCode = extra.getString("order_code");
            fromPage = extra.getString("fromPage");
        }
    }
}
