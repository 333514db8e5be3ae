/*
 * Base for the SMS-code page. It inflates the SMS layout, binds its views at once, passes code
 * changes to onSmsComplete and resend clicks to onSmsResend. showSmsInfo fills the title, hint and
 * countdown unit from a SmsTextHolder and restarts the SmsLayout countdown from the parsed
 * seconds. onViewCreated builds the page-state helper and its loading view, and resendSms, which
 * clears the entered code and resets that helper, does nothing until then. applyThemeMode recolors
 * the panel, texts, code cells, keyboard, dialog buttons and loading view, choosing the time-tip
 * color by whether a countdown is running.
 */
package app.pay.flow2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.authcheck.PassportHelper;
import app.state.loading.LoadingStateView;
import app.state.provider.PageStateHelper;
import app.ui.nightmode.NightModeUtils;
import app.ui.smscode.SmsTextHolder;
import app.view.callback.ViewCallback;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.iqiyi.finance.commonforpay.widget.CodeInputItemView;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.SmsLayout;

public abstract class SmsBaseFragment extends BaseFragment {
    /**
     * The delay before the first countdown tick that showSmsInfo posts.
     */
    private static final long MS_PER_SECOND = 1000L;
    public SmsLayout smsLayout;
    public LoadingStateView loadingView;
    public PageStateHelper loadingHelper;
    public StateWrapperLayout stateLayout;

    @Override
    public void applyThemeMode(boolean nightMode) {
        super.applyThemeMode(nightMode);
        stateLayout.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        smsLayout.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.f_bg_top_corner_dialog));
        Context ctx = getContext();
        SmsLayout layout = smsLayout;
        // A failure inside this block skips the rest of it, keyboard included, while the dialog
        // and loading-view styling below still run.
        try {
            NightModeUtils.applyTitleBar(ctx, layout.findViewById(R.id.title_rel));
            ((TextView) layout.findViewById(R.id.sms_tip_tv)).setTextColor(NightModeUtils.getNightColor(ctx, R.color.f_title_color));
            // Sets the color SmsLayout uses while counting; the current time tip is then colored
            // directly from the counting flag.
            layout.setTimeTipInCountDownColor(NightModeUtils.getNightColor(ctx, R.color.f_title_color));
            // While counting, the tip uses the title color; otherwise it uses the resend color.
            if (layout.counting) {
                ((TextView) layout.findViewById(R.id.time_tip_tv)).setTextColor(NightModeUtils.getNightColor(ctx, R.color.f_title_color));
            }else{
                ((TextView) layout.findViewById(R.id.time_tip_tv)).setTextColor(NightModeUtils.getNightColor(ctx, R.color.f_color_sms_resend));
            }

            CodeInputLayout codeInputLayout = (CodeInputLayout) layout.findViewById(R.id.sms_code_layout);
            // Every cell gets the same bottom-line drawable. Failures here are caught on their
            // own, so the keyboard is still themed.
            try {
                int count = codeInputLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    CodeInputItemView child = (CodeInputItemView) codeInputLayout.getChildAt(i);
                    child.setTextColor(NightModeUtils.getNightColor(ctx,R.color.f_code_input_bottom_line_active_color));
                    Drawable drawable = NightModeUtils.getNightDrawable(ctx, R.drawable.f_code_input_bg_bottom_line);
                    child.setBackground(drawable);
                }
            } catch (Exception e2) {
            }
            NightModeUtils.applyKeyboardTheme(ctx, layout.getKeyboard());
        } catch (Exception e4) {

        }

        // The dialog is styled only if one exists, with the same single- and two-button split as
        // the password page.
        if (dialog != null) {
            try {
                if (dialog.singleButtonMode) {
                    dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
                    dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                } else {
                    dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                    dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
                    dialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
                    dialog.setNegativeBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_lb_white));
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        NightModeUtils.applyTitleStyle(getContext(), loadingView,R.color.f_color_default_loading_color);
    }

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View rootView=inflater.inflate(R.layout.f_p_sms_layout,container,false);
        // Bound right after inflating, unlike the password page, so showSmsInfo can fill the
        // layout before onViewCreated.
        stateLayout = rootView.findViewById(R.id.root_container);
        smsLayout = rootView.findViewById(R.id.smsLayout);
		return rootView;
	}

	public void showSmsInfo(SmsTextHolder holder){
		// Does nothing before onCreateView has bound smsLayout; holder itself must not be null.
		if(smsLayout!=null){
            smsLayout.titleTv.setText(PassportHelper.nullToEmpty(holder.hintText));
            // Unlike the title and the countdown unit, the hint is not null-guarded.
            smsLayout.smsTipTv.setText(holder.hintSpan);
            smsLayout.countdownUnit = PassportHelper.nullToEmpty(holder.resendText);
            String countdown = holder.countdownSeconds;
            int seconds = 0;
            try {
                // A null or non-numeric value throws and is caught, leaving 0: "60" gives 60,
                // while "abc" gives 0.
                seconds = Integer.parseInt(countdown);
            } catch (Exception e) {
            }
            smsLayout.remainingSeconds = seconds;
            // Marked as running before the refresh; applyThemeMode also reads this flag to pick
            // the time-tip color.
            smsLayout.counting = true;
            smsLayout.refreshCountdownText();
            // restart the one-second countdown ticks
            smsLayout.handler.removeCallbacksAndMessages(null);
            // Posted only after the handler is cleared, so repeated calls leave a single pending
            // first tick instead of stacked countdowns.
            smsLayout.handler.postDelayed(smsLayout.countdownRunnable, MS_PER_SECOND);
		}
	}

	public void resendSms(){
		// loadingHelper is created in onViewCreated, after onCreateView has bound smsLayout, so a
		// non-null helper means smsLayout is set. Before that, the call does nothing.
		if(loadingHelper!=null){
            smsLayout.codeInputLayout.inputEnabled=true;
            // Clears the entered digits with input re-enabled; refreshItems then redraws the cells
            // before the helper is reset.
            smsLayout.codeInputLayout.digits.clear();
            smsLayout.codeInputLayout.refreshItems();
			loadingHelper.reset();
		}
	}

	/**
	 * Called when SmsLayout reports a click through onSmsClick.
	 */
	public abstract void onSmsResend();
	/**
	 * Receives each code string that SmsLayout reports through onCodeChange.
	 */
	public abstract void onSmsComplete(String smsCode);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		// Super runs first here, before the listeners and loading state are set up.
		super.onViewCreated(view,savedInstanceState);
        smsLayout.getTopLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        smsLayout.setOnSmsChangeListener(new SmsLayout.OnSmsChangeListener() {
            @Override
            public void onCodeChange(String smsNumStr) {
                SmsBaseFragment.this.onSmsComplete(smsNumStr);
            }

            @Override
            public void onSmsClick() {
                SmsBaseFragment.this.onSmsResend();
            }
        });
		// The helper manages page states over stateLayout. The loading view's spinner takes the
		// night-mode loading color, and its callback reapplies the title style each time its view
		// is created.
		loadingHelper = new PageStateHelper(getContext(), stateLayout);
		loadingView = new LoadingStateView();
        loadingView.spinnerColor = NightModeUtils.getNightColor(getContext(), R.color.f_color_default_loading_color);
		loadingView.viewCallback = new ViewCallback() {
				@Override
                public void onViewCreated(View view) {
                    FrameLayout v=(FrameLayout)view;
                    NightModeUtils.applyTitleStyle(getContext(), loadingView,R.color.f_color_default_loading_color);
				}
			};
		// Registered last, after its spinner color and callback are set.
		loadingHelper.registerState(loadingView);
	}
}
