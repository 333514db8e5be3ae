/*
 * Page of a three-step setup flow that draws a step indicator, configures the top bar and offers a
 * give-up confirmation. onAttach guarantees an arguments bundle. saveState writes the page's state
 * into it under a fixed key on onStop and onSaveInstanceState, and restoreState reads it back in
 * onActivityCreated and onResume, passing it to the onRestoreState hook. On pause, open dialogs
 * are closed by default and the soft keyboard is hidden. The theme override extends the base one
 * by recolouring the dialog's positive button.
 */
package app.pay.flow2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.pingback2.PingbackHelper;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.support.util.DialogUtils;

public class PaycodeSetupFragment extends BaseFragment
{
    /**
     * Views of the three indicator steps, filled by initSchedule and restyled by showFirstStep and
     * showSecondStep, which therefore need initSchedule to have run first.
     */
    public View firstLeftLine;
    public TextView firstMidText;
    public View firstRightLine;
    public TextView firstNoticeText;

    public View secondLeftLine;
    public TextView secondMidText;
    public View secondRightLine;
    public TextView secondNoticeText;

    public View thirdLeftLine;
    public TextView thirdMidText;
    public View thirdRightLine;
    public TextView thirdNoticeText;

    /**
     * The bundle last written by saveState or read by restoreState; it survives between the two.
     */
    public Bundle savedState;
    /**
     * Relies on the non-null arguments set in onAttach. It returns true and calls onRestoreState
     * only when a saved bundle is stored under the key.
     */
    public final boolean restoreState() {
        Bundle retainedBundle = getArguments().getBundle("internalSavedViewState8954201239547");
        savedState = retainedBundle;
        if (retainedBundle != null) {
            if (retainedBundle != null) {
                onRestoreState(retainedBundle);
            }
            return true;
        }

        return false;
    }
    public void onRestoreState(Bundle savedInstanceState) {
    }
    /**
     * Defaults to closing dialogs on pause; a subclass returns false to keep them open.
     */
    public boolean shouldHideOnPause() {
        return true;
    }
    /**
     * A new bundle is built only while the view exists. Otherwise the previous savedState is
     * written again, so state captured while the view was alive still reaches the arguments when
     * onSaveInstanceState runs after the view is gone.
     */
    public final void saveState() {
        if (getView() != null) {
            Bundle outState = new Bundle();
            onSaveState(outState);
            savedState = outState;
        }

        if (savedState != null) {
            getArguments().putBundle("internalSavedViewState8954201239547", savedState);
        }

    }

    public void onSaveState(Bundle outState) {
    }


    @Override
    public void applyThemeMode(boolean compatMode) {
        // super is called first so the base dialog theme is in place before the positive button's
        // colour and background are set.
        super.applyThemeMode(compatMode);
        try
        {
            if (dialog != null)
            {

                dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
            }
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Requires a host and a layout whose back view is an ImageView and which has a right text,
     * because neither result is null-checked. The title is the complete-security-info string only
     * when BankCardLog.counter equals 1000 and the reset string otherwise. The cancel text gets
     * the helper's back listener but is left hidden.
     */
    public void setupTopBar(TopBarActions helper)
    {
        ((ImageView) getBackButton()).setVisibility(View.VISIBLE);
        boolean requireCompletion = BankCardLog.counter == 1000;
        String title = getString(requireCompletion ? R.string.p_w_complete_security_info : R.string.p_w_reset_pwd);
        setTitle(title);
        TextView rightButton = getRightText();
        String label = getString(R.string.p_cancel);
        rightButton.setText(label);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(helper.getBackClickListener());
    }

    public void showGiveUpDialog()
    {

        FragmentActivity activity = getActivity();
        // A local dialog that shadows the dialog field, so dismissAll and applyThemeMode do not
        // reach it.
        PayAlertDialog dialog = new PayAlertDialog(activity, null);
        String message = getString(R.string.p_w_ensure_cancel);
        dialog.setSubMessageSize(16f);
        dialog.setSubMessage(message);
        dialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_666666));
        // Giving up reports cancel, closes the dialog and finishes the activity through
        // DialogUtils.
        dialog.setNegativeButton(getContext().getString(R.string.p_w_giveup_set), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                reportRetain(PaycodeSetupFragment.this, "cancel");
                dialog.dismiss();
                DialogUtils.finishActivity(getActivity());
            }
        });
        dialog.setNegativeTextSize(18f);
        dialog.setPositiveButton(getContext().getString(R.string.p_w_continue_set), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                reportRetain(PaycodeSetupFragment.this, "continue");
                dialog.dismiss();
            }
        });
        dialog.setPositiveTextSize(18f);
        dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
        dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_ff7e00_plus));
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.setDimAmount(0.5f);
        }
        dialog.show();
        // Back is treated like continue: it is reported, the dialog closes, and returning true
        // consumes the key so default handling does not run as well.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    reportRetain(PaycodeSetupFragment.this, "continue");

                    try
                    {
                        dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        BankCardLog.logError("PayDialog", e.getMessage());
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
        // The show event is sent under id 21, while the user's choice is later sent under 20 by
        // reportRetain.
        PingbackHelper.sendClickPingback("21", null, "retain_set_paycode", "");
        BankCardLog.reportEvent("retain", "retain_set_paycode");
    }

    /**
     * Sends each choice both as a click pingback and as a BankCardLog event, with the same page id
     * and state.
     */
    public static void reportRetain(PaycodeSetupFragment fragment, String stateId)
    {
        PingbackHelper.sendClickPingback("20", null, "retain_set_paycode", stateId);
        BankCardLog.sendEvent("20", "retain", "retain_set_paycode", stateId);
    }

    /**
     * Does nothing unless the host is ready. Each step layout reuses the same child ids, so views
     * are found inside each container. Step one starts selected with its left line hidden, the
     * third step's right line is hidden, and steps two and three get their number and notice text.
     */
    public void initSchedule()
    {
        if (!isHostReady())
        {
            return;
        }
        LinearLayout firstSchedule = findViewById2(R.id.p_w_schedule_first);
        firstLeftLine = firstSchedule.findViewById(R.id.p_w_line_left);
        firstLeftLine.setVisibility(View.GONE);
        firstMidText = firstSchedule.findViewById(R.id.qy_w_content_mid);
        firstMidText.setSelected(true);
        firstRightLine = firstSchedule.findViewById(R.id.qy_w_line_right);
        firstRightLine.setSelected(true);
        firstNoticeText = firstSchedule.findViewById(R.id.p_w_notice_info);
        firstNoticeText.setSelected(true);

        LinearLayout secondSchedule = findViewById2(R.id.p_w_schedule_second);
        secondLeftLine = secondSchedule.findViewById(R.id.p_w_line_left);
        secondMidText = secondSchedule.findViewById(R.id.qy_w_content_mid);
        secondMidText.setText(getString(R.string.p_w_second_num));
        secondRightLine = secondSchedule.findViewById(R.id.qy_w_line_right);
        secondNoticeText = secondSchedule.findViewById(R.id.p_w_notice_info);
        secondNoticeText.setText(getString(R.string.p_w_input_id_info));

        LinearLayout thirdSchedule = findViewById2(R.id.p_w_schedule_third);
        thirdLeftLine = thirdSchedule.findViewById(R.id.p_w_line_left);
        thirdMidText = thirdSchedule.findViewById(R.id.qy_w_content_mid);
        thirdMidText.setText(getString(R.string.p_w_third_num));
        thirdRightLine = thirdSchedule.findViewById(R.id.qy_w_line_right);
        thirdRightLine.setVisibility(View.GONE);
        thirdNoticeText = thirdSchedule.findViewById(R.id.p_w_notice_info);
        thirdNoticeText.setSelected(false);
        thirdNoticeText.setText(getString(R.string.p_w_set_pwd));
    }

    public void setupTopBarWithTitle(TopBarActions helper, String title)
    {

        setTitle(title);
        ImageView backButton = (ImageView) getBackButton();
        if (helper != null)
        {
            backButton.setOnClickListener(helper.getBackClickListener());
        }
    }

    public void onPageResumed()
    {

    }

    /**
     * Selecting the second step's left line visually links step one to step two.
     */
    public void showFirstStep()
    {
        firstLeftLine.setVisibility(View.GONE);
        firstMidText.setSelected(true);
        firstRightLine.setSelected(true);
        firstNoticeText.setSelected(true);
        secondLeftLine.setSelected(true);
    }

    /**
     * Extends the selection through step two and into the third step's left line.
     */
    public void showSecondStep()
    {
        secondMidText.setSelected(true);
        secondRightLine.setSelected(true);
        secondNoticeText.setSelected(true);
        thirdLeftLine.setSelected(true);
    }

    public void showFetchResult(String code)
    {
        // Dialogs are closed first. A null or empty code falls back to the generic data-error
        // toast.
        dismissAll();
        if (!TextUtils.isEmpty(code))
        {
            BankCardLog.showToast(getActivity(), code);
        }
        else
        {
            BankCardLog.showToastRes(getActivity(), R.string.p_getdata_error);
        }
    }

    /**
     * 生命周期相关
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // State is restored here and again in onResume, so it is read back both after recreation
        // and on each return to the page.
        this.restoreState();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must exist before restoreState and saveState run, since both read and write
        // this bundle without a null check.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldHideOnPause()) {
            dismissAll();
        }
        // The keyboard is hidden on every pause, whatever shouldHideOnPause returns.
        BankCardLog.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResumed();
        this.restoreState();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.saveState();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.saveState();
    }
}
