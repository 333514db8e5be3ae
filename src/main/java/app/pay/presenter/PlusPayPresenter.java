/*
 * Card-payment presenter for the fingerprint pay page. It implements BankCardPresenter's hooks by
 * driving a FingerprintPayFragment's loading state, toasts, SMS dialog and alert dialog. A payment
 * reply thus finishes the page, opens the small-change page, starts SMS verification or shows a
 * one-button alert. The hooks that touch the UI cast the view to FingerprintPayFragment, or to
 * BaseFragment for hideLoading, so the view must be such a fragment.
 */
package app.pay.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import app.forpay.plus.contract.PlusPayDialogPresenter;
import app.forpay.plus.contract.PlusPayDialogView;
import app.forpay.plus.model.SmsOrder;
import app.forpay.plus.ui.CancelClickListener;
import app.forpay.plus.ui.FingerprintPayFragment;
import app.forpay.plus.ui.RetryClickListener;
import app.forpay.plus.ui.SecondRetryClickListener;
import app.forpay.plus.ui.SmsDialogListener;
import app.pay.flow2.BaseFragment;
import app.pay.model4.PayResponse;
import app.pay.track.PayTracker;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.passkeyboard.SecondKeyboardManager;
import pay.support.util.PayThemeUtils;
import pay.support.util.SpanHighlighter;

public class PlusPayPresenter extends BankCardPresenter implements PlusPayDialogView {
    /**
     * Log tag, also used by ChallengeCallback.
     */
    public static final String TAG = "d.q.b.a.l.g.h";
    /**
     * The hooks cast this to FingerprintPayFragment or BaseFragment, so any other implementation
     * fails with a ClassCastException.
     */
    public PlusPayDialogPresenter view;

    public int remainingSeconds;
    /**
     * Set by FingerprintCallback just before it resubmits a payment with the signed challenge.
     */
    public String challenge;
    /** The fingerprint kind the page pays with (FingerprintPayFragment's "supportType"). */
    public int supportType;

    public PlusPayPresenter(PlusPayDialogPresenter view) {
        this.view = view;
    }

    @Override
    public void onPaySuccess() {
        ((FingerprintPayFragment) view).finishWithResult(1, "");
    }

    @Override
    public void showToast(String message) {
        BankCardLog.showToast(((FingerprintPayFragment) view).getContext(), message);
    }

    @Override
    public void showToastRes(int resId) {
        BankCardLog.showToastRes(((FingerprintPayFragment) view).getActivity(), resId);
    }

    @Override
    public void showLoading() {
        ((FingerprintPayFragment) view).showHostLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseFragment) view).dismissAll();
    }

    /**
     * Stores the reply's order code on the fragment, then opens SMS verification for the order's
     * mobile.
     */
    @Override
    public void onRiskControl(PayResponse response, String pwd) {
        PlusPayDialogPresenter dialogPresenter = view;
        PayResponse payResponse = response;
        String orderCode = payResponse.orderCode;

        FingerprintPayFragment fragment = (FingerprintPayFragment) dialogPresenter;
        fragment.orderCode = orderCode;

        // If the SMS dialog's keyboard is already ready, nothing is shown or registered, so a
        // repeated RISK00001 leaves the SMS dialog untouched.
        if (!fragment.smsDialog.keyboardReady) {
            PayTracker.trackClick("risk_sms", "");
            // The resource is a format string that receives the order mobile with its middle
            // masked.
            String format = String.format(fragment.getResources().getString(R.string.f_sms_for_pay_content), BankCardLog.maskMiddle(fragment.orderInfo.mobile));
            Context context = fragment.getContext();
            int i = PayThemeUtils.DEFAULT_MODE;
            // The prompt is drawn bold in the night-mode-aware body colour.
            SpannableString spannableString = SpanHighlighter.boldColorize(format, NightModeUtils.getNightColor(context, R.color.p_color_333333));
            String title = fragment.getString(R.string.f_sms_for_pay_title);

            fragment.smsDialog.showWithCode(title, spannableString);
            // SmsDialogListener on the fragment handles the code the user enters.
            fragment.smsDialog.setOnVerifySmsCallback(new SmsDialogListener(fragment));
        }
    }

    @Override
    public void onCardFrozen() {
        ((FingerprintPayFragment) view).openSmallChangePage();
    }

    /**
     * Shows a one-button alert carrying the lock message, and its button runs RetryClickListener;
     * nothing happens unless the host is ready.
     */
    @Override
    public void onCardLocked(String message) {
        FingerprintPayFragment fragment = (FingerprintPayFragment) view;

        if (fragment.isHostReady()) {
            fragment.showLoadingDialog();
            PayAlertDialog dialog = fragment.dialog;

            // When customView is set, the negative text and the sub-message are left as they are.
            if (!dialog.customView) {
                dialog.negativeText = "";
                dialog.negativeButton.setText("");
            }

            Context context = fragment.getContext();
            int defaultMode = PayThemeUtils.DEFAULT_MODE;
            dialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            dialog.setPositiveButton(fragment.getResources().getString(R.string.f_w_i_know), null);

            String knowLabel = fragment.getResources().getString(R.string.f_w_i_know);
            int textClr = NightModeUtils.getNightColor(fragment.getContext(), R.color.p_color_FF7E00);
            dialog.setSingleButton(knowLabel, textClr, new RetryClickListener(fragment));

            if (!dialog.customView) {
                dialog.subMessageText = message;
                dialog.subMessageView.setText(message);
            }

            // A dialog that is already showing is dismissed first, so show() always starts from a
            // closed dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog.show();
        }
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return null;
    }

    /**
     * Builds the same alert as onCardLocked, but its button runs SecondRetryClickListener.
     */
    @Override
    public void showRiskAlert(String msg) {
        FingerprintPayFragment fragment = (FingerprintPayFragment) view;

        if(fragment.isHostReady()) {
            fragment.showLoadingDialog();
            PayAlertDialog dialog = fragment.dialog;

            if (!dialog.customView) {
                dialog.negativeText = "";
                dialog.negativeButton.setText("");
            }

            Context context = fragment.getContext();
            int defaultMode = PayThemeUtils.DEFAULT_MODE;
            dialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            dialog.setPositiveButton(fragment.getResources().getString(R.string.f_w_i_know), null);

            String knowLabel = fragment.getResources().getString(R.string.f_w_i_know);
            int textClr = NightModeUtils.getNightColor(fragment.getContext(), R.color.p_color_FF7E00);
            dialog.setSingleButton(knowLabel, textClr,  new SecondRetryClickListener(fragment));

            if (!dialog.customView) {
                dialog.subMessageText = msg;
                dialog.subMessageView.setText(msg);
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog.show();
        }
    }

    /**
     * Builds the same alert again with CancelClickListener.
     */
    @Override
    public void showFailDialog(PayResponse response) {
        FingerprintPayFragment fragment = (FingerprintPayFragment) view;

        if (fragment.isHostReady()) {
            fragment.showLoadingDialog();
            PayAlertDialog dialog = fragment.dialog;

            if (!dialog.customView) {
                dialog.negativeText = "";
                dialog.negativeButton.setText("");
            }

            Context context = fragment.getContext();
            int defaultMode = PayThemeUtils.DEFAULT_MODE;
            dialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            dialog.setPositiveButton(fragment.getResources().getString(R.string.f_w_i_know), null);

            String knowLabel = fragment.getResources().getString(R.string.f_w_i_know);
            int textClr = NightModeUtils.getNightColor(fragment.getContext(), R.color.p_color_FF7E00);
            dialog.setSingleButton(knowLabel, textClr, new CancelClickListener(fragment));

            // Unlike the other two alerts, the message goes through setSubMessage even when
            // customView is set.
            dialog.setSubMessage(response.msg);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog.show();
        }
    }

    /**
     * Empties the SMS code field and its buffer, then rebuilds the keyboard; a dialog without
     * pwdInput only has its keyboard set up again.
     */
    @Override
    public void clearSmsInput() {
        FingerprintPayFragment fragment = (FingerprintPayFragment) view;
        if(fragment.smsDialog != null) {
            if (fragment.smsDialog.pwdInput != null) {
                fragment.smsDialog.pwdInput.setText("");
                fragment.smsDialog.codeBuffer = new StringBuilder();

                // This must follow the buffer reset so that the dots match an empty code.
                SecondKeyboardManager.refreshDots(fragment.smsDialog.keyboardLayout, fragment.smsDialog.codeBuffer);
            }

            fragment.smsDialog.setupKeyboard();
        }
    }

    @Override
    public void dismissSmsDialog() {
        PlusForPaySmsDialog smsDialog = ((FingerprintPayFragment) view).smsDialog;
        if (smsDialog != null) {
            // Called after a failed or rejected SMS request; the dialog itself is not closed here.
            smsDialog.resetSendButton();
        }
    }

    @Override
    public void onSmsSent(String smsKey) {
        FingerprintPayFragment payFragment = (FingerprintPayFragment) view;

        payFragment.orderCode = smsKey;

        if(payFragment.smsDialog != null) {
            // The countdown starts at 60 only when a dialog exists.
            payFragment.smsDialog.startCountdown(60);
        }
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void onOrderBlocked(String message) {

    }

    @Override
    public void requestSmsCode(SmsOrder order) {

    }
}
