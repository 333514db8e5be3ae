/*
 * Drives a password-entry page that sits under a step-progress header, with a top bar and an input
 * field whose keyboard is bound through the PwdInputView that onResult stores in presenter.
 * onResult must run before onPageResumed, because setupTopBar and bindKeyboard dereference
 * presenter. onPageResumed reads the "fromProcess" argument to pick one of two schedule layouts,
 * then looks up the input views and binds the keyboard. switchStep flips firstStep between the
 * entry and re-entry prompts. firstStep also picks the page tag that every tracking call reports:
 * trackPageStart on resume and on step switch, trackPageEnd on stop, and showGiveUpDialog on
 * cancel.
 */
package app.pay.bindphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import app.pay.flow2.PaycodeSetupFragment;
import app.pay.flow2.TopBarActions;
import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;
import pwd.contract.PwdInputPresenter;
import pwd.contract.PwdInputView;
import pay.support.util.PayThemeUtils;
import pay.passkeyboard.KeyboardManager;

public class PwdSetFragment extends PaycodeSetupFragment implements PwdInputPresenter {

    /**
     * Null until onResult stores it. It supplies the back listeners, keyboard binding, back
     * navigation and the back-press gate.
     */
    public PwdInputView presenter;

    /**
     * Assigned in setupTopBar; switchStep reuses it to re-show the button.
     */
    public ImageView backButton;
    /**
     * Stays null until onPageResumed looks it up, and switchStep uses that null as its "views not
     * ready" signal.
     */
    public TextView inputTitle;
    public EditText pwdEditText;
    public LinearLayout keyboardLayout;

    /**
     * True while the first entry is shown and false while it is being repeated. It selects the
     * prompt text, the cancel behaviour and every tracking tag.
     */
    public boolean firstStep = true;
    /**
     * Read in onPageResumed and -1 when the argument is absent; only 1004 switches to the new
     * schedule layout.
     */
    public int fromProcess;

    @Override
    public void applyThemeMode(boolean isBlackTheme) {
        super.applyThemeMode(isBlackTheme);

        // Every colour is resolved through NightModeUtils, so the same calls serve both the dark
        // and the light theme.
        findViewById2(R.id.root_layout).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        PayThemeUtils.applyPhoneTheme(getContext(), findViewById2(R.id.p_w_title_layout));
        findViewById2(R.id.p_w_schedule).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        // The three step items share one layout, so one helper styles each by looking up its
        // children inside the item.
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_first));
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_second));
        styleScheduleItem(getContext(), findViewById2(R.id.p_w_schedule_third));
        // Both schedule layouts are styled whichever one onPageResumed made visible, so switching
        // layouts never shows an unthemed one.
        applyNewSchedule();

        PayThemeUtils.applyDividerTheme(getContext(), findViewById2(R.id.p_w_input_pwd));
        ((TextView) findViewById2(R.id.p_w_input_six_pwd)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        PayThemeUtils.applyPwdPageTheme(getContext(), findViewById2(R.id.p_w_input_pwd));
        ((TextView) findViewById2(R.id.p_w_notice_info_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        // Re-theming closes any open keyboard popup; the boolean result is ignored here.
        KeyboardManager.dismissPopup();

    }

    /**
     * Uses selector drawables and colour state lists, so the selected flags set in onPageResumed
     * for fromProcess 1004 switch these views to their highlighted look.
     */
    private void applyNewSchedule() {
        Context context = getContext();
        findViewById2(R.id.new_schedule).setBackgroundColor(NightModeUtils.getNightColor(context, R.color.white));

        findViewById2(R.id.p_w_left_num).setBackground(NightModeUtils.getNightDrawable(context,R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView)findViewById2(R.id.p_w_left_content)).setTextColor(PayThemeUtils.getColorStateList(context, R.color.p_w_text_ff7e00_999999_selector));
        findViewById2(R.id.p_w_dividing_line).setBackground(NightModeUtils.getNightDrawable(context,R.drawable.p_w_draw_3dp_selector));
        findViewById2(R.id.p_w_right_num).setBackground(NightModeUtils.getNightDrawable(context,R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView)findViewById2(R.id.p_w_right_content)).setTextColor(PayThemeUtils.getColorStateList(context, R.color.p_w_text_ff7e00_999999_selector));


    }

    /**
     * All views are looked up inside itemView, so each call styles its own item's views.
     */
    public final void styleScheduleItem(Context context, View itemView) {
        itemView.setBackgroundColor(NightModeUtils.getNightColor(context, R.color.white));
        itemView.findViewById(R.id.p_w_line_left).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_3dp_right_selector));
        ((TextView) itemView.findViewById(R.id.qy_w_content_mid)).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView) itemView.findViewById(R.id.qy_w_content_mid)).setTextColor(NightModeUtils.getNightColor(context, R.color.white));
        itemView.findViewById(R.id.qy_w_line_right).setBackground(NightModeUtils.getNightDrawable(context, R.drawable.p_w_draw_3dp_left_selector_night));
        ((TextView) itemView.findViewById(R.id.p_w_notice_info)).setTextColor(PayThemeUtils.getColorStateList(context, R.color.p_w_text_ff7e00_999999_selector));
    }

    @Override
    public void setupTopBar(TopBarActions presenter) {
        // Both the back button and the right text reuse the presenter's back listener, so either
        // one takes the same back path.
        backButton = (ImageView) getBackButton();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(presenter.getBackClickListener());

        // Example: counter 1000 gives R.string.p_w_set_pwd, while 1001, 1002 or any other value
        // gives R.string.p_w_reset_pwd.
        setTitle(getString(BankCardLog.counter == 1000 ? R.string.p_w_set_pwd : R.string.p_w_reset_pwd));
        TextView heavyCancel = getRightText();
        heavyCancel.setText(getString(R.string.p_cancel));
        // The right text is fully configured but left GONE, so it takes no clicks unless made
        // visible.
        heavyCancel.setVisibility(View.GONE);
        heavyCancel.setOnClickListener(presenter.getBackClickListener());
    }

    @Override
    public void onPageResumed() {
        setupTopBar(presenter);
        // getArguments() must be non-null here. A missing key yields -1, which takes the
        // three-step branch.
        fromProcess = getArguments().getInt("fromProcess", -1);

        LinearLayout normalSchedule = (LinearLayout) findViewById2(R.id.p_w_schedule);
        RelativeLayout newSchedule = (RelativeLayout) findViewById2(R.id.new_schedule);
        // Example: fromProcess 1004 hides the three-step header and marks every part of the
        // two-item header selected; -1 or any other value shows the three-step header instead.
        if (fromProcess == 1004) {
            normalSchedule.setVisibility(View.GONE);
            newSchedule.setVisibility(View.VISIBLE);
            ((TextView) findViewById2(R.id.p_w_left_num)).setSelected(true);
            ((TextView) findViewById2(R.id.p_w_left_content)).setSelected(true);
            findViewById2(R.id.p_w_dividing_line).setSelected(true);
            ((TextView) findViewById2(R.id.p_w_right_num)).setSelected(true);
            ((TextView) findViewById2(R.id.p_w_right_content)).setSelected(true);
        } else {
            normalSchedule.setVisibility(View.VISIBLE);
            newSchedule.setVisibility(View.GONE);
            // Runs before the inherited step views below are touched.
            super.initSchedule();
            showFirstStep();
            showSecondStep();
            // The third step is marked as the current one, and its trailing line is hidden because
            // no step follows it.
            thirdMidText.setSelected(true);
            thirdNoticeText.setSelected(true);
            thirdRightLine.setVisibility(View.GONE);
            // Only counters 1002 and 1001 relabel the three steps; any other value keeps the
            // labels already present.
            if (BankCardLog.counter == 1002) {
                // 重置支付密码
                firstNoticeText.setText(getString(R.string.p_w_verify_id));
                secondNoticeText.setText(getString(R.string.p_w_verify_tel));
                thirdNoticeText.setText(getString(R.string.p_w_set_new_pwd));
            } else if (BankCardLog.counter == 1001) {
                // 重置支付密码
                firstNoticeText.setText(getString(R.string.p_w_verify_old_pwd));
                secondNoticeText.setText(getString(R.string.p_w_verify_tel1));
                thirdNoticeText.setText(getString(R.string.p_w_set_new_pwd));
            }
        }

        inputTitle = (TextView) findViewById2(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewById2(R.id.w_keyb_layout);
        pwdEditText = (EditText) findViewById2(R.id.edt_pwdinput);
        // The lookups above must come first, since the presenter receives these exact views to
        // drive the keyboard.
        presenter.bindKeyboard(keyboardLayout, pwdEditText);

        ((TextView) findViewById2(R.id.p_w_notice_info_tv)).setText(getString(R.string.p_w_set_pay_pwd_tip));
    }

    public final void onConfirmClick() {
        // When a keyboard popup was open, this click only closes it and goes no further.
        if(KeyboardManager.dismissPopup()) return;

        // On the second entry the presenter's goBack handles the click; on the first entry the
        // user is asked whether to give up.
        if (!firstStep) {
            presenter.goBack();
        } else {
            showGiveUpDialog();
        }
    }

    @Override
    public boolean allowsBackPress() {
        // Back presses are allowed or blocked purely by the presenter's isEnabled result.
        return presenter.isEnabled();
    }

    @Override
    public void onResult(PwdInputView presenter) {
        this.presenter = (PwdInputView) presenter;
    }

    @Override
    public void onPageHidden() {
        // Hiding the page takes the same path as a confirm click, so on the first step it raises
        // the give-up dialog.
        onConfirmClick();
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    @Override
    public void onFailure(String msg) {
        dismissAll();
        showFetchResult(msg);
    }

    @Override
    public void showGiveUpDialog() {
        // Example: firstStep true sends "set_paycode_1st" and false sends "set_paycode_2nd", each
        // with the "cancel" action.
        TimedPingbackHelper.sendClickPingback("20", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, "cancel");

        BankCardLog.sendEvent("20", firstStep ? "pay_set_paycode_1st" : "pay_set_paycode_2nd", !firstStep ? "set_paycode_2nd" : "set_paycode_1st", "cancel");

        // Both events are sent before the inherited dialog is shown.
        super.showGiveUpDialog();
    }

    public final void trackPageStart() {
        // Sends the show event under the current step's tag, the same tag trackPageEnd later uses.
        TimedPingbackHelper.sendClickPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);

        BankCardLog.reportShowEvent(firstStep ? "pay_set_paycode_1st" : "pay_set_paycode_2nd");
    }

    public void trackPageEnd() {
        // visibleStartTime is reset in switchStep. Example: reset at 10000 ms and stopped at 13500
        // ms gives a stayTime of 3500.
        long stayTime = System.currentTimeMillis() - visibleStartTime;
        TimedPingbackHelper.sendTimedPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", stayTime);

        BankCardLog.reportTimedEvent(firstStep ? "pay_set_paycode_1st" : "pay_set_paycode_2nd", stayTime);
    }

    public void switchStep(boolean isEnterPwd) {
        // The flag changes even when the views are not yet looked up, so the step is already
        // correct when the page is first resumed.
        firstStep = isEnterPwd;
        // Before the views are looked up in onPageResumed, only the flag changes; the UI, keyboard
        // and tracking are left alone.
        if (inputTitle != null) {
            inputTitle.setText(getString(isEnterPwd ? R.string.p_w_input_six_pwd : R.string.p_w_input_pwd_again));
            backButton.setVisibility(View.VISIBLE);
            // The keyboard is re-bound to the same views on every step switch.
            presenter.bindKeyboard(keyboardLayout, pwdEditText);
            // Restarting the timer makes the next trackPageEnd measure time spent on the new step
            // only.
            visibleStartTime = System.currentTimeMillis();

            trackPageStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        return inflater.inflate(R.layout.f_p_w_set_pay_pwd_for_pay, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a page start, which pairs with the trackPageEnd in onStop.
        trackPageStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the stay time under whichever step is current when the page stops.
        trackPageEnd();
    }
}
