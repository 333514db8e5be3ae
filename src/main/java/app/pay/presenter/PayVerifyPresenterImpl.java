/*
 * Turns payment verification results into UI on the verification fragment passed to the
 * constructor: alerts, toasts, loading state, and the password and SMS dialogs. Most callbacks
 * cast the stored host to PayVerifyFragment and work directly on its fields dialog, pwdDialog,
 * smsDialog and payToken, so this state lives on the fragment and is shared with it rather than
 * kept here. Every alert method follows one sequence: check isHostReady, call prepareAlertDialog,
 * style and fill fragment.dialog, then dismiss it if it is showing and show it again. payToken is
 * written by both onSmsSent and onRiskControl, so the later call's value is the one kept.
 */
package app.pay.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import app.pay.flow2.BaseFragment;
import app.ui.dialog2.PayAlertDialog;
import app.pay.model4.PayResponse;
import app.ui.util.CommonUtils;
import app.forpay.plus.contract.PlusPayFingerprintPresenter;
import app.forpay.plus.contract.PlusPayFingerprintView;
import app.pay.track.PayTracker;
import app.forpay.plus.ui.BackClickListener;
import app.forpay.plus.ui.NegativeDialogListener;
import app.forpay.plus.ui.ServiceDialogListener;
import app.forpay.plus.ui.OkDialogClickListener;
import app.forpay.plus.ui.DismissClickListener;
import app.forpay.plus.ui.PayVerifyFragment;
import app.forpay.plus.ui.CancelDialogClickListener;
import app.forpay.plus.ui.SmsVerifyCallbackWithCode;
import pay.support.util.PayThemeUtils;
import pay.support.util.SpanHighlighter;
import pay.passkeyboard.SecondKeyboardManager;
import app.ui.nightmode.NightModeUtils;

public class PayVerifyPresenterImpl extends BankCardPresenter implements PlusPayFingerprintView {
    /**
     * Typed as the presenter interface, but every method that uses it casts it to
     * PayVerifyFragment, and hideLoading casts it to BaseFragment. The object passed in must
     * therefore be both, or the cast throws ClassCastException on the first such callback.
     */
    public PlusPayFingerprintPresenter view;

    public PayVerifyPresenterImpl(PlusPayFingerprintPresenter plusPayFingerprintPresenter) {
        this.view = plusPayFingerprintPresenter;
    }

    @Override
    public void onPayFailed() {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        PlusForPayNewPwdDialog pwdDialog = payVerifyFragment.pwdDialog;
        // The field is cleared only when both the password dialog and its input exist. A null
        // input leaves pwdBuffer untouched.
        if (pwdDialog != null) {
            EditText pwdEditText = pwdDialog.pwdInput;
            if (pwdEditText != null) {
                pwdEditText.setText("");
                // A new empty buffer replaces pwdBuffer and refreshDots redraws the keyboard
                // layout from it. The dot display then shows zero digits entered, which matches
                // the emptied text field.
                StringBuilder builder = pwdDialog.pwdBuffer = new StringBuilder();
                SecondKeyboardManager.refreshDots(pwdDialog.keyboardLayout, builder);
            }
        }
        // setupKeyboard runs whenever the dialog exists, even when pwdInput was null and nothing
        // was cleared above.
        PlusForPayNewPwdDialog currentPwdDialog = payVerifyFragment.pwdDialog;
        if (currentPwdDialog != null) {
            currentPwdDialog.setupKeyboard();
        }
    }

    @Override
    public void onCardFrozen() {
        // Nothing to do here.
    }

    @Override
    public void onOrderBlocked(String message) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        // While isHostReady is false the whole alert is skipped and the message is dropped,
        // because nothing here stores it for later.
        if (payVerifyFragment.isHostReady()) {
            payVerifyFragment.prepareAlertDialog();
            PayAlertDialog alertDialog = payVerifyFragment.dialog;
            // The main message is blanked so that only the sub-message set below carries text.
            // When customView is set, neither text field is written.
            if (!alertDialog.customView) {
                alertDialog.messageText = "";
                alertDialog.messageView.setText("");
            }
            PayAlertDialog styledDialog = payVerifyFragment.dialog;
            Context context = payVerifyFragment.getContext();
            // Reading the constant makes sure the night-mode resource maps are registered.
            int themeMode = PayThemeUtils.DEFAULT_MODE;
            // p_draw_10dp_white has a night counterpart registered in the PayThemeUtils static
            // block that the constant read above initializes.
            styledDialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            // setPositiveButton is given a null listener. The only listener this method supplies
            // is OkDialogClickListener, passed through setSingleButton together with the
            // night-aware orange text color.
            payVerifyFragment.dialog.setPositiveButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know), null);
            payVerifyFragment.dialog.setSingleButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know),
                    NightModeUtils.getNightColor(payVerifyFragment.getContext(), R.color.p_color_FF7E00),
                    new OkDialogClickListener(payVerifyFragment));
            PayAlertDialog messageDialog = payVerifyFragment.dialog;
            if (!messageDialog.customView) {
                messageDialog.subMessageText = message;
                messageDialog.subMessageView.setText(message);
            }
            // A dialog still up from an earlier alert is dismissed first, so show() is always
            // called on a closed, fully reconfigured dialog.
            if (payVerifyFragment.dialog.isShowing()) {
                payVerifyFragment.dialog.dismiss();
            }
            payVerifyFragment.dialog.show();
        }
    }

    @Override
    public void showRiskAlert(String message) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        if (payVerifyFragment.isHostReady()) {
            payVerifyFragment.prepareAlertDialog();
            PayAlertDialog alertDialog = payVerifyFragment.dialog;
            if (!alertDialog.customView) {
                alertDialog.messageText = "";
                alertDialog.messageView.setText("");
            }
            PayAlertDialog styledDialog = payVerifyFragment.dialog;
            Context context = payVerifyFragment.getContext();
            // Reading the constant makes sure the night-mode resource maps are registered.
            int themeMode = PayThemeUtils.DEFAULT_MODE;
            styledDialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            payVerifyFragment.dialog.setPositiveButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know), null);
            // The sequence is the same as in onOrderBlocked. Only the listener differs:
            // CancelDialogClickListener instead of OkDialogClickListener.
            payVerifyFragment.dialog.setSingleButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know),
                    NightModeUtils.getNightColor(payVerifyFragment.getContext(), R.color.p_color_FF7E00),
                    new CancelDialogClickListener(payVerifyFragment));
            PayAlertDialog messageDialog = payVerifyFragment.dialog;
            if (!messageDialog.customView) {
                messageDialog.subMessageText = message;
                messageDialog.subMessageView.setText(message);
            }
            if (payVerifyFragment.dialog.isShowing()) {
                payVerifyFragment.dialog.dismiss();
            }
            payVerifyFragment.dialog.show();
        }
    }

    @Override
    public void dismissSmsDialog() {
        // Calls resetSendButton on the SMS dialog when one exists and does nothing else.
        PlusForPaySmsDialog plusForPaySmsDialog = ((PayVerifyFragment) this.view).smsDialog;
        if (plusForPaySmsDialog != null) {
            plusForPaySmsDialog.resetSendButton();
        }
    }

    @Override
    public void onSmsSent(String smsKey) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        // Overwrites the fragment's token with the key from the send step. onRiskControl writes
        // the same field.
        payVerifyFragment.payToken = smsKey;
        PlusForPaySmsDialog plusForPaySmsDialog = payVerifyFragment.smsDialog;
        if (plusForPaySmsDialog != null) {
            // The countdown of 60 starts only if the SMS dialog exists. The token above is stored
            // either way.
            plusForPaySmsDialog.startCountdown(60);
        }
    }

    @Override
    public void showToastRes(int resId) {
        CommonUtils.showToastRes(((PayVerifyFragment) this.view).getContext(), resId);
    }

    @Override
    public void showToast(String message) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        // TextUtils.isEmpty covers both null and empty text, so neither produces a toast. Nothing
        // is shown while the host is not ready.
        if (!TextUtils.isEmpty(message) && payVerifyFragment.isHostReady()) {
            CommonUtils.showToast(payVerifyFragment.getContext(), message);
        }
    }

    @Override
    public void showLoading() {
        ((PayVerifyFragment) this.view).showHostLoading();
    }

    /**
     * This is the only method that needs the host to be a BaseFragment, because it calls
     * dismissAll.
     */
    @Override
    public void hideLoading() {
        ((BaseFragment) this.view).dismissAll();
    }

    @Override
    public void showFailDialog(PayResponse payResponse) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        if (payVerifyFragment.isHostReady()) {
            payVerifyFragment.prepareAlertDialog();
            PayAlertDialog alertDialog = payVerifyFragment.dialog;
            if (!alertDialog.customView) {
                alertDialog.messageText = "";
                alertDialog.messageView.setText("");
            }
            PayAlertDialog styledDialog = payVerifyFragment.dialog;
            Context context = payVerifyFragment.getContext();
            // Reading the constant makes sure the night-mode resource maps are registered.
            int themeMode = PayThemeUtils.DEFAULT_MODE;
            styledDialog.setPositiveBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_draw_10dp_white));
            payVerifyFragment.dialog.setPositiveButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know), null);
            // Here the single button gets DismissClickListener.
            payVerifyFragment.dialog.setSingleButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know),
                    NightModeUtils.getNightColor(payVerifyFragment.getContext(), R.color.p_color_FF7E00),
                    new DismissClickListener(payVerifyFragment));
            // The sub-message goes through setSubMessage instead of the direct field writes the
            // other alerts use. payResponse must be non-null because msg is read from it.
            payVerifyFragment.dialog.setSubMessage(payResponse.msg);
            if (payVerifyFragment.dialog.isShowing()) {
                payVerifyFragment.dialog.dismiss();
            }
            payVerifyFragment.dialog.show();
        }
    }

    @Override
    public void clearSmsInput() {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        PlusForPaySmsDialog smsDialog = payVerifyFragment.smsDialog;
        if (smsDialog != null) {
            // Performs the same reset as onPayFailed, but on the SMS dialog's codeBuffer.
            // setupKeyboard below still runs when only the input is missing.
            EditText pwdInput = smsDialog.pwdInput;
            if (pwdInput != null) {
                pwdInput.setText("");
                StringBuilder builder = smsDialog.codeBuffer = new StringBuilder();
                SecondKeyboardManager.refreshDots(smsDialog.keyboardLayout, builder);
            }
        }
        PlusForPaySmsDialog currentSmsDialog = payVerifyFragment.smsDialog;
        if (currentSmsDialog != null) {
            currentSmsDialog.setupKeyboard();
        }
    }

    /**
     * Reports result code 1 and an empty string through the fragment's callBackPayResult.
     */
    @Override
    public void onPaySuccess() {
        ((PayVerifyFragment) this.view).callBackPayResult(1, "");
    }

    @Override
    public void onRiskControl(PayResponse payResponse, String pwd) {
        PlusPayFingerprintPresenter presenterView = this.view;
        String token = payResponse.payToken;
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) presenterView;
        PlusForPayNewPwdDialog pwdDialog = payVerifyFragment.pwdDialog;
        if (pwdDialog != null) {
            // The password dialog is hidden whether or not the SMS dialog is shown afterwards.
            pwdDialog.hideDialog();
        }
        // The token is stored before the keyboardReady check, so it is updated even when the SMS
        // branch is skipped.
        payVerifyFragment.payToken = token;
        // smsDialog is dereferenced with no null check, so it must exist before this call.
        // SmsDialogDelayRunnable sets keyboardReady to true; once it is true, tracking, display
        // and callback setup are all skipped.
        if (!payVerifyFragment.smsDialog.keyboardReady) {
            PayTracker.trackClick("risk_sms", "");
            // The mobile number from orderInfo passes through CommonUtils.formatMobile and is then
            // substituted into the content template with String.format.
            String content = String.format(payVerifyFragment.getResources().getString(R.string.f_sms_for_pay_content),
                    CommonUtils.formatMobile(payVerifyFragment.orderInfo.mobile));
            Context context = payVerifyFragment.getContext();
            // Reading the constant makes sure the night-mode resource maps are registered.
            int themeMode = PayThemeUtils.DEFAULT_MODE;
            // The formatted content is turned into a span with SpanHighlighter.boldColorize, using
            // the night-aware p_color_333333.
            SpannableString spannableString = SpanHighlighter.boldColorize(content, NightModeUtils.getNightColor(context, R.color.p_color_333333));
            payVerifyFragment.smsDialog.showWithCode(payVerifyFragment.getString(R.string.f_sms_for_pay_title), spannableString);
            // The callback carries pwd from this call so it is available when the code is
            // submitted.
            payVerifyFragment.smsDialog.setOnVerifySmsCallback(new SmsVerifyCallbackWithCode(payVerifyFragment, pwd));
            payVerifyFragment.smsDialog.setBackClickListener(new BackClickListener(payVerifyFragment));
        }
    }

    /**
     * A two-button alert: reset goes to ServiceDialogListener, acknowledge goes to
     * NegativeDialogListener.
     */
    @Override
    public void onCardLocked(String message) {
        PayVerifyFragment payVerifyFragment = (PayVerifyFragment) this.view;
        // Unlike the single-button alerts, this method does not clear the main message field.
        if (payVerifyFragment.isHostReady()) {
            payVerifyFragment.prepareAlertDialog();
            PayAlertDialog alertDialog = payVerifyFragment.dialog;
            Context context = payVerifyFragment.getContext();
            // Reading the constant makes sure the night-mode resource maps are registered.
            int themeMode = PayThemeUtils.DEFAULT_MODE;
            alertDialog.setPositiveTextColor(NightModeUtils.getNightColor(context, R.color.p_color_FF7E00));
            payVerifyFragment.dialog.setPositiveBackground(NightModeUtils.getNightDrawable(payVerifyFragment.getContext(), R.drawable.p_draw_10dp_white));
            payVerifyFragment.dialog.setNegativeTextColor(NightModeUtils.getNightColor(payVerifyFragment.getContext(), R.color.p_color_666666));
            // The negative side uses p_draw_10dp_lb_white and the positive side uses
            // p_draw_10dp_white. Both have night counterparts registered in PayThemeUtils.
            payVerifyFragment.dialog.setNegativeBackground(NightModeUtils.getNightDrawable(payVerifyFragment.getContext(), R.drawable.p_draw_10dp_lb_white));
            payVerifyFragment.dialog.setPositiveButton(payVerifyFragment.getResources().getString(R.string.reset),
                    new ServiceDialogListener(payVerifyFragment));
            payVerifyFragment.dialog.setNegativeButton(payVerifyFragment.getResources().getString(R.string.f_w_i_know),
                    new NegativeDialogListener(payVerifyFragment));
            PayAlertDialog messageDialog = payVerifyFragment.dialog;
            if (!messageDialog.customView) {
                messageDialog.subMessageText = message;
                messageDialog.subMessageView.setText(message);
            }
            if (payVerifyFragment.dialog.isShowing()) {
                payVerifyFragment.dialog.dismiss();
            }
            payVerifyFragment.dialog.show();
        }
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // Callers of getBackClickListener always get null from this class.
        return null;
    }
}
