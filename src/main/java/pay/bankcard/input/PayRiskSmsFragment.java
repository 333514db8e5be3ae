/*
 * SMS verification page for a payment risk check. onCreate reads an ExtraInfo from the arguments,
 * builds the SMS hint from its risk texts, and hands the request to the presenter, which onResult
 * must have delivered beforehand. onViewCreated shows that hint. A completed code is submitted and
 * resend requests go to the presenter, while back handling depends on the current loading state.
 * showErrorDialog builds a non-cancelable dialog with one acknowledge button and the given
 * message.
 */
package pay.bankcard.input;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.ui.smscode.SmsTextHolder;
import app.ui.nightmode.NightModeUtils;
import pay.risk.view.PayRiskView;
import pay.risk.view.PayRiskViewHolder;
import app.pay.model4.PayResponse;
import app.pay.model.extra.ExtraInfo;
import fingerprint.check.BankCardLog;
import app.pingback2.PingbackHelper;
import app.pay.flow2.SmsBaseFragment;
import app.ui.dialog2.PayAlertDialog;
import pay.support.util.PayThemeUtils;
import pay.support.util.SpanHighlighter;

public class PayRiskSmsFragment extends SmsBaseFragment implements PayRiskViewHolder {
    /**
     * Must be present under bank_pay_risk_sms_request. onCreate dereferences it and its risk field
     * without checks.
     */
    public ExtraInfo riskRequest;
    /**
     * Delivered by onResult; onCreate, onSmsComplete and onSmsResend all call it.
     */
    public PayRiskView presenter;
    /**
     * Passed as the result payload when the page leaves from the result state.
     */
    public String pendingCode = "";
    public SmsTextHolder smsViewInfo;

    @Override
    public void onPageHidden() {
        PingbackHelper.sendClickPingback("20", "pay_risk", null, "back");
        BankCardLog.sendEvent("20", "pay_risk", "pay_risk", "back");
        // If another state is showing, back navigates away. In the loading view, back is ignored
        // while loading, sends result 9 in the result state, and navigates back otherwise.
        if (this.loadingHelper.currentState != this.loadingView) {
            navigateBack();
        } else if (!this.loadingView.isLoadingState()) {
            if (this.loadingView.isResultState()) {
                sendResult(9, null, this.pendingCode);
            } else {
                navigateBack();
            }
        }
    }

    @Override
    public void onSmsResend() {
        this.presenter.onResendRequested();
    }

    @Override
    public void onSmsComplete(String smsCode) {
        PingbackHelper.sendClickPingback("20", "pay_risk", null, "next");
        BankCardLog.sendEvent("20", "pay_risk", "pay_risk", "next");
        this.presenter.submitSmsCode(smsCode);
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onComplete() {
        // Nothing happens unless both loading helpers exist.
        if (this.loadingView != null && this.loadingHelper != null) {
            this.loadingHelper.showState(this.loadingView);
        }
    }

    @Override
    public void onResult(PayRiskView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.riskRequest = (ExtraInfo) getArguments().getSerializable("bank_pay_risk_sms_request");
        PayResponse payResponse = this.riskRequest.risk;
        SmsTextHolder smsTextHolder = new SmsTextHolder();
        smsTextHolder.hintText = getString(R.string.f_c_input_sms_code_title);
        // Nulls become empty; for example, head "A" and tail null give "A:", colored with
        // f_title_color.
        smsTextHolder.hintSpan = SpanHighlighter.colorize(BankCardLog.nullToEmpty(payResponse.headText) + ":" + BankCardLog.nullToEmpty(payResponse.tailText), ContextCompat.getColor(getContext(), R.color.f_title_color));
        // The countdown length is held as a string.
        smsTextHolder.countdownSeconds = "60";
        smsTextHolder.resendText = getString(R.string.f_string_sms_time_tip);
        this.smsViewInfo = smsTextHolder;
        this.presenter.showRiskRequest(this.riskRequest);
    }

    @Override
    public void applyThemeMode(boolean nightMode) {
        super.applyThemeMode(nightMode);
    }

    /**
     * Each call makes a new dialog and stores it in this.dialog, replacing the previous one. Back
     * presses and outside taps cannot dismiss it.
     */
    public final PayAlertDialog createErrorDialog() {
        this.dialog = new PayAlertDialog(getActivity(), null);
        this.dialog.useOrangeStyle = false;
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        // The message fields are written only when no custom view is set.
        if (!this.dialog.customView) {
            this.dialog.messageText = "";
            this.dialog.messageView.setText("");
        }
        this.dialog.setMessageSize(18);
        this.dialog.setSubMessageSize(16.0f);
        this.dialog.setPositiveTextSize(18.0f);
        return this.dialog;
    }

    /**
     * Shows nothing unless the host is ready.
     */
    public void showErrorDialog(String message) {
        if (isHostReady()) {
            PayAlertDialog createErrorDialog = createErrorDialog();
            if (!createErrorDialog.customView) {
                createErrorDialog.negativeText = "";
                createErrorDialog.negativeButton.setText("");
            }
            PayAlertDialog createErrorDialog2 = createErrorDialog();
            int themeFlag = PayThemeUtils.DEFAULT_MODE;
            createErrorDialog2.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
            this.dialog.setPositiveButton(getResources().getString(R.string.f_w_i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The button only dismisses the dialog; no result is sent and the page stays.
            this.dialog.setSingleButton(getResources().getString(R.string.f_w_i_know), NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            if (!this.dialog.customView) {
                this.dialog.subMessageText = message;
                this.dialog.subMessageView.setText(message);
            }
            this.dialog.show();
        }
    }

    @Override
    public boolean allowsBackPress() {
        return true;
    }

    @Override
    public void dismissAll() {
        resendSms();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Uses smsViewInfo, which onCreate built before this runs.
        showSmsInfo(this.smsViewInfo);
        PingbackHelper.sendClickPingback("22", "pay_risk", null, null);
        BankCardLog.reportShowEvent("pay_risk");
    }
}
