/*
 * Runs the SMS-code step of a pay-password flow and shows the user's bound phone number.
 * onCreateView fills userName and idNum from the arguments, and applyThemeMode colors the views.
 * onPageResumed sets the progress steps from BankCardLog.counter and shows the number; when none
 * is available, it opens a prompt whose OK button and back key close the activity. It also wires
 * the code field and buttons. The presenter must arrive through onResult before onPageResumed,
 * which dereferences it, and countdownHandler redraws the resend label only while the attached
 * flag is true.
 */
package app.pay.bindphone.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.pay.flow2.PaycodeSetupFragment;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import app.pingback2.TimedPingbackHelper;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;
import fingerprint.check.BankCardLog;
import pay.passkeyboard.KeyboardManager;
import pay.support.util.CountdownTimer;
import pay.support.util.DialogUtils;
import pay.support.util.PayThemeUtils;
import pay.support.util.SdkInfoFacade;
import pwd.contract.PwdTipPresenter;
import pwd.contract.PwdTipView;

/**
 * 验证绑定手机
 */
public class VerifyPhoneFragment extends PaycodeSetupFragment implements PwdTipPresenter {
    /**
     * Verification step of the pay-password flow: shows the bound phone and takes the SMS code,
     * with progress steps that depend on BankCardLog.counter.
     */
    public TextView nextButton;
    /**
     * Resend label: countdownHandler rewrites its text on each tick and re-enables it at zero.
     */
    public TextView resendCodeView;
    public EditText codeEditText;
    public TextView phoneNumberView;
    /**
     * Set only in onResult; onPageResumed and allowsBackPress dereference it.
     */
    public PwdTipView presenter;
    /**
     * True between onAttach and onDetach. countdownHandler ignores ticks while it is false,
     * because getString needs an attached fragment.
     */
    public boolean attached = false;
    public String userName = "";
    public String idNum = "";
    public boolean needsReset;
    /**
     * Prompt shown when no phone number is found. It is kept so that a later resume can dismiss it
     * before creating a new one.
     */
    public PayAlertDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getString returns null for a missing key, so a bundle without "userName" or
        // "idNum" replaces the empty-string defaults with null.
        if (getArguments() != null) {
            userName = getArguments().getString("userName");
            idNum = getArguments().getString("idNum");
        }
        return inflater.inflate(R.layout.p_w_verify_tel_for_pay, container, false);
    }
    @Override
    public void applyThemeMode(boolean isNightMode) {
        // The parent's theming runs first, so the calls below set this page's colors last and win
        // for any view both of them touch.
        super.applyThemeMode(isNightMode);
        PayThemeUtils.setBackgroundsWhite(getContext(), findViewById2(R.id.root_layout));
        PayThemeUtils.applyPhoneTheme(getContext(), findViewById2(R.id.p_w_title_layout));
        ((TextView) findViewById2(R.id.p_w_account)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById2(R.id.p_w_account_name)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));

        ((EditText) findViewById2(R.id.p_w_tel_edt)).setHintTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        ((EditText) findViewById2(R.id.p_w_tel_edt)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));

        findViewById2(R.id.divider_line_phone).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));

        ((EditText) findViewById2(R.id.p_w_input_msg_code_tv)).setHintTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        ((EditText) findViewById2(R.id.p_w_input_msg_code_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));

        ((TextView) findViewById2(R.id.p_w_get_msg_code_tv)).setTextColor(PayThemeUtils.getColorStateList(getContext(), R.color.p_w_text_ff7e00_999999_selector));

        findViewById2(R.id.divider_line_sms).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
        findViewById2(R.id.p_w_next_btn).setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_draw_45dp_ff7e00_ffd8b2_selector));

        PayThemeUtils.applyTextColor(((TextView) findViewById2(R.id.p_w_next_btn)), getContext());


        findViewById2(R.id.p_w_schedule).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        // Each of the three steps contains the same child ids, so one helper styles all of them.
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_first));
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_second));
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_third));
    }
    /**
     * Themes one progress-step view. All of its views are looked up inside schedule, so each call
     * styles its own step.
     */
    public final void styleScheduleItem(Context context, View schedule) {
        int themeMode = PayThemeUtils.DEFAULT_MODE;
        schedule.setBackgroundColor(NightModeUtils.getNightColor(context, R.color.white));
        schedule.findViewById(R.id.p_w_line_left).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_3dp_right_selector));
        ((TextView) schedule.findViewById(R.id.qy_w_content_mid)).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView) schedule.findViewById(R.id.qy_w_content_mid)).setTextColor(NightModeUtils.getNightColor(context, R.color.white));
        schedule.findViewById(R.id.qy_w_line_right).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_3dp_left_selector_night));
        ((TextView) schedule.findViewById(R.id.p_w_notice_info)).setTextColor(PayThemeUtils.getColorStateList(context, R.color.p_w_text_ff7e00_999999_selector));

    }

    @Override
    public void onResult(PwdTipView presenter) {
        // Stores the presenter that onPageResumed and allowsBackPress use; until this runs, those
        // calls fail on null.
        this.presenter = (PwdTipView) presenter;
    }

    @Override
    public void onFailure(String message) {
        // Closes open dialogs before reporting the message.
        dismissAll();
        showFetchResult(message);
    }

    @Override
    public void onComplete() {
        dismissAll();
    }

    @Override
    public void onPageHidden() {
        // A visible keyboard popup absorbs the event: the popup is closed and the page stays.
        if (KeyboardManager.dismissPopup()) {
            return;
        }
        // With counter 1000 the user is asked whether to give up; any other value closes the
        // activity at once.
        if (BankCardLog.counter == 1000) {
            showGiveUpDialog();
        } else {
            DialogUtils.finishActivity(getActivity());
        }
    }

    @Override
    public void onPageResumed() {
        // The top bar and the steps are rebuilt on every resume.
        setupTopBar(presenter);
        initSchedule();
        // Counter 1000 shows only the first step. Values 1001 and 1002 show two steps and differ
        // only in the first and second captions. Any other value leaves the steps as initSchedule
        // set them.
        switch (BankCardLog.counter) {
            case 1000:
                showFirstStep();
                break;
            case 1002:
                showFirstStep();
                showSecondStep();
                firstNoticeText.setText(getString(R.string.p_w_verify_id));
                secondNoticeText.setText(getString(R.string.p_w_verify_tel));
                thirdNoticeText.setText(getString(R.string.p_w_set_new_pwd));
                break;
            case 1001:
                showFirstStep();
                showSecondStep();
                firstNoticeText.setText(getString(R.string.p_w_verify_old_pwd));
                secondNoticeText.setText(getString(R.string.p_w_verify_tel1));
                thirdNoticeText.setText(getString(R.string.p_w_set_new_pwd));
                break;
        }

        phoneNumberView = (TextView) findViewById2(R.id.p_w_account_name);
        TextView currentPhoneNum = (TextView) findViewById2(R.id.p_w_account);
        currentPhoneNum.setText(getString(R.string.p_w_current_tel));

        String phoneNum = "";

        // The number is read only when a provider exists after ensureProvider and the pay manager
        // exposes its base interface. Otherwise phoneNum stays empty and the prompt below opens.
        SdkInfoFacade.ensureProvider();
        if (SdkInfoFacade.provider != null) {
            if (QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
                //获取当前用户绑定的手机号
                phoneNum = QYPayManager.getInstance().getIQYPayBaseInterface().getUserPhone();
            }
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumberView.setText(phoneNum);

        } else {
            // Dismissing the previous prompt first keeps repeated resumes from stacking dialogs.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            FragmentActivity activity = getActivity();
            loadingDialog = new PayAlertDialog(activity, null);
            loadingDialog.setSubMessage(getString(R.string.p_w_bind_tel_prompt));
            // Both the OK button and the back key dismiss the prompt and finish the activity, so
            // the page cannot continue without a number.
            loadingDialog.setPositiveButton(getString(R.string.p_ok), new BindPhoneDialogOkListener(this));
            loadingDialog.show();

            DialogInterface.OnKeyListener keyListener = new BindPhoneDialogKeyListener(this);
            loadingDialog.setOnKeyListener(keyListener);
        }
        RelativeLayout vtNoticeLinearLayout = (RelativeLayout) findViewById2(R.id.p_w_tel_layout);
        vtNoticeLinearLayout.setVisibility(View.GONE);
        codeEditText = (EditText) findViewById2(R.id.p_w_input_msg_code_tv);
        if (BankCardLog.counter != 1000) {
            codeEditText.requestFocus();
        }
        BankCardLog.addTextWatcher(codeEditText, new IdentityNextButtonListener(this ));
        resendCodeView = (TextView) findViewById2(R.id.p_w_get_msg_code_tv);
        resendCodeView.setSelected(true);
        // The resend label and the next button get the same listener from the presenter, so that
        // listener receives clicks from either view.
        resendCodeView.setOnClickListener(presenter.getBackClickListener());
        nextButton = (TextView) findViewById2(R.id.p_w_next_btn);
        // The next button starts disabled on every resume, whatever the code field already holds.
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(presenter.getBackClickListener());
        DialogUtils.showKeyboardDelayed(getActivity());
    }

    @Override
    public boolean allowsBackPress() {
        // Back press is allowed only while the presenter reports enabled, so the presenter must
        // already be set.
        return presenter.isEnabled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a click pingback and a show event for this page; onStop pairs them
        // with timed reports.
        TimedPingbackHelper.sendClickPingback("22","verify_bind_phone",null,null);
        BankCardLog.reportShowEvent("pay_verify_bind_phone");
    }

    @Override
    public void onStop() {
        super.onStop();
        // visibleDuration is inherited, and both timed reports send the same value for this visit.
        TimedPingbackHelper.sendTimedPingback("22","verify_bind_phone", visibleDuration);
        BankCardLog.reportTimedEvent("pay_verify_bind_phone", visibleDuration);
    }


    /**
     * The Handler takes the looper of the thread that constructs the fragment, so messages are
     * handled on that thread.
     */
    public Handler countdownHandler =
            new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Only what 4096 is handled. obj carries the remaining count, read through
                        // String.valueOf and parseInt, so a number and a numeric string both work.
                        // For example, obj 45 shows "45" followed by the re-get text, and 0 ends
                        // the countdown.
                        case 4096:
                            if (attached && (!TextUtils.isEmpty(String.valueOf(msg.obj)))) {
                                int time = Integer.parseInt(String.valueOf(msg.obj));
                                if (time != 0) {
                                    String countText = time + getString(R.string.p_w_re_get);
                                    resendCodeView.setText(countText);
                                } else {
                                    // 倒计时结束，允许重新获取验证码
                                    String retryText = getString(R.string.p_w_re_try);
                                    // The timer is cancelled through its static call before the
                                    // label is re-selected and re-enabled.
                                    CountdownTimer.cancel();
                                    resendCodeView.setSelected(true);
                                    resendCodeView.setEnabled(true);
                                    resendCodeView.setText(retryText);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    public void showGiveUpDialog() {
        // Logs the cancel action for this page before the parent shows the dialog.
        TimedPingbackHelper.sendClickPingback("20","verify_bind_phone",null,"cancel");
        BankCardLog.sendEvent("20","pay_verify_bind_phone","verify_bind_phone","cancel");
        super.showGiveUpDialog();
    }
}
