/*
 * Collects a name and an ID number and enables the next button only when both fields have reported
 * input. NameInputListener and IdInputListener set nameValid and idValid and call
 * refreshNextButton, which reads both flags. onPageResumed binds the views and attaches those
 * listeners, so it has to run before onResume or refreshNextButton touch them. BankCardLog.counter
 * chooses how the step bar is labelled, and whether hiding the page offers a give-up dialog or
 * finishes the activity.
 */
package app.pay.bindphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import app.pay.flow2.PaycodeSetupFragment;
import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;
import pwd.contract.PwdMarkerPresenter;
import pwd.contract.PwdMarkerView;
import pay.support.util.DialogUtils;
import pay.support.util.PayThemeUtils;
import pay.passkeyboard.KeyboardManager;

public class VerifyIdentityFragment extends PaycodeSetupFragment implements PwdMarkerPresenter {

    public EditText nameEdit, idEdit;
    public ImageView nameCloseButton, idCloseButton;
    /**
     * Both start false, so next stays disabled until each listener has reported a positive count.
     */
    public boolean nameValid = false, idValid = false;

    /**
     * Set in onResult and used in onPageResumed for the three click listeners, so onResult must
     * come first.
     */
    public PwdMarkerView presenter;
    public TextView nextButton;

    @Override
    public void applyThemeMode(boolean isEnable) {
        // After the base theming, the title, the three step views, both input rows and the next
        // button are re-coloured through NightModeUtils.
        super.applyThemeMode(isEnable);
        findViewById2(R.id.root_layout).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        // 标题
        PayThemeUtils.applyPhoneTheme(getContext(), findViewById2(R.id.p_w_title_layout));
        // 进度条
        findViewById2(R.id.p_w_schedule).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        styleScheduleStep(getContext(), findViewById2(R.id.p_w_schedule_first));
        styleScheduleStep(getContext(), findViewById2(R.id.p_w_schedule_second));
        styleScheduleStep(getContext(), findViewById2(R.id.p_w_schedule_third));
        // 输入验证相关信息 name
        ((EditText)findViewById2(R.id.p_w_name_edt)).setHintTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((EditText)findViewById2(R.id.p_w_name_edt)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        ((ImageView)findViewById2(R.id.p_w_name_close_img)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.c_p_close_1));
        findViewById2(R.id.divider_line_name).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_e6e6e6));
        // inputId
        ((EditText)findViewById2(R.id.p_w_id_edt)).setHintTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((EditText)findViewById2(R.id.p_w_id_edt)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        ((ImageView)findViewById2(R.id.p_w_id_close_img)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.c_p_close_1));
        findViewById2(R.id.divider_line_id_num).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_e6e6e6));
        // 下一步按钮
        findViewById2(R.id.p_w_next_btn).setBackground(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_w_draw_45dp_ff7e00_ffd8b2_selector));
    }

    @Override
    public void onPageHidden() {
        boolean isHandled = KeyboardManager.dismissPopup();
        // Runs only when no keyboard popup was dismissed. With counter 1000 it logs the cancel and
        // shows the base give-up dialog; with any other value it closes the activity without a
        // dialog.
        if (!isHandled) {
            if (BankCardLog.counter == 1000) {
                TimedPingbackHelper.sendClickPingback("20",
                        "verify_identity", null, "cancel");
                BankCardLog.sendEvent("20",
                        "pay_verify_identity", "verify_identity", "cancel");
                // The base method is called directly because this class's showGiveUpDialog
                // override would send the same two cancel events a second time.
                super.showGiveUpDialog();
            } else {
                DialogUtils.finishActivity(getActivity());
            }
        }
    }

    /**
     * All views are looked up inside scheduleStep, so each call styles its own step.
     */
    public final void styleScheduleStep(Context mContext, View scheduleStep) {
        scheduleStep.setBackgroundColor(NightModeUtils.getNightColor(mContext, R.color.white));
        (scheduleStep.findViewById(R.id.p_w_line_left)).setBackground(NightModeUtils.getNightDrawable(mContext, R.drawable.p_w_draw_3dp_right_selector));
        ((TextView)scheduleStep.findViewById(R.id.qy_w_content_mid)).setBackground(NightModeUtils.getNightDrawable(mContext,R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView)scheduleStep.findViewById(R.id.qy_w_content_mid)).setTextColor(NightModeUtils.getNightColor(mContext, R.color.white));
        scheduleStep.findViewById(R.id.qy_w_line_right).setBackground(NightModeUtils.getNightDrawable(mContext,R.drawable.p_w_draw_3dp_left_selector_night));
        ((TextView)scheduleStep.findViewById(R.id.p_w_notice_info)).setTextColor(PayThemeUtils.getColorStateList(mContext, R.color.p_w_text_ff7e00_999999_selector));
    }

    @Override
    public void showGiveUpDialog() {
        // Logs the cancel pingback and event before the base dialog is shown.
        TimedPingbackHelper.sendClickPingback("20",
                "verify_identity", null, "cancel");
        BankCardLog.sendEvent("20",
                "pay_verify_identity", "verify_identity", "cancel");
        super.showGiveUpDialog();
    }

    @Override
    public void onResult(PwdMarkerView pres) {
        presenter = (PwdMarkerView) pres;
    }

    @Override
    public void onPageResumed() {
        setupTopBar(presenter);
        // The base class builds the step bar here before the steps are shown or relabelled.
        super.initSchedule();
        // Counter 1000 shows the first two steps. 1002 shows only the first and relabels all three
        // notices. Any other value leaves the steps as initSchedule set them.
        if (BankCardLog.counter == 1000) {
            showFirstStep();
            showSecondStep();
        } else if (BankCardLog.counter == 1002) {
            showFirstStep();
            firstNoticeText.setText(getString(R.string.p_w_verify_id));
            secondNoticeText.setText(getString(R.string.p_w_verify_tel));
            thirdNoticeText.setText(getString(R.string.p_w_set_new_pwd));
        }

        nameEdit = (EditText) findViewById2(R.id.p_w_name_edt);
        nameCloseButton = (ImageView) findViewById2(R.id.p_w_name_close_img);
        nameCloseButton.setOnClickListener(presenter.getBackClickListener());
        idEdit = (EditText) findViewById2(R.id.p_w_id_edt);
        idCloseButton = (ImageView) findViewById2(R.id.p_w_id_close_img);
        idCloseButton.setOnClickListener(presenter.getBackClickListener());

        // Each watcher reports to its listener, which updates the matching valid flag, the clear
        // button and then the next button.
        BankCardLog.addTextWatcher(nameEdit, new NameInputListener(this));
        BankCardLog.addTextWatcher(idEdit, new IdInputListener(this));
        nextButton = (TextView) findViewById2(R.id.p_w_next_btn);
        // Disabled until refreshNextButton sees both flags true.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getBackClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_p_w_verify_id, container, false);
    }

    /**
     * Requires nextButton to be bound, which happens in onPageResumed.
     */
    public static void refreshNextButton(VerifyIdentityFragment fragment) {
        // Example: name typed and ID empty gives true and false, so the button stays disabled.
        boolean enabled = fragment.nameValid && fragment.idValid;
        fragment.nextButton.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        TimedPingbackHelper.sendClickPingback("22",
                "verify_identity", null, null);
        BankCardLog.reportShowEvent("pay_verify_identity");
        // Focus goes to the first empty field, name before ID. When both hold text, neither is
        // focused and the keyboard is not shown.
        EditText focusable = null;
        // nameEdit and idEdit are read without a null check, so onPageResumed must already have
        // bound them.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            focusable = nameEdit;
        } else if (TextUtils.isEmpty(idEdit.getText().toString())) {
            focusable = idEdit;
        }
        if (focusable != null) {
            focusable.requestFocus();
            DialogUtils.showKeyboardDelayed(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The visible time goes out both as a timed pingback and as a BankCardLog timed event.
        TimedPingbackHelper.sendTimedPingback("22",
                "verify_identity", visibleDuration);
        BankCardLog.reportTimedEvent("pay_verify_identity", visibleDuration);
    }

    @Override
    public boolean allowsBackPress() {
        // Back press is allowed exactly when the presenter reports enabled.
        return presenter.isEnabled();
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    @Override
    public void onFailure(String msg) {
        // dismissAll runs before the failure message is shown, which the bank card page does not
        // do.
        dismissAll();
        showFetchResult(msg);
    }

    public String getIdNumber() {
        // Both getters return an empty string rather than failing when their field has not been
        // bound yet.
        return idEdit != null ? idEdit.getText().toString() : "";
    }

    public String getName() {
        return nameEdit != null ? nameEdit.getText().toString() : "";
    }
}
