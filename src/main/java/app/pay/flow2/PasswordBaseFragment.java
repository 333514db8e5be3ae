/*
 * Base for the password-entry page. It inflates the password layout, wires its back image to
 * navigateBack, and passes the finished digit string to the subclass through onPasswordComplete.
 * applyThemeMode uses NightModeUtils to recolor the container, the password panel, its title bar
 * and texts, each code cell, the keyboard, the inherited dialog's buttons and the loading view. It
 * reads stateLayout and passwordLayout without null checks, so onViewCreated must have bound them
 * first.
 */
package app.pay.flow2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.state.loading.LoadingStateView;
import app.state.provider.PageStateHelper;
import app.ui.nightmode.NightModeUtils;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.iqiyi.finance.commonforpay.widget.CodeInputItemView;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.PasswordLayout;

public abstract class PasswordBaseFragment extends BaseFragment {
    public PasswordLayout passwordLayout;
    /**
     * Styled at the end of applyThemeMode and also by LoadingRetryListener.
     */
    public LoadingStateView loadingView;
    public PageStateHelper loadingHelper;
    public StateWrapperLayout stateLayout;

    @Override
    public void applyThemeMode(boolean nightMode) {
        super.applyThemeMode(nightMode);
        // These two calls sit outside any try, so calling applyThemeMode before onViewCreated has
        // bound the layouts throws.
        stateLayout.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        passwordLayout.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.f_bg_top_corner_dialog));
        Context ctx = getContext();
        PasswordLayout layout = passwordLayout;
        // A missing view or a wrong cast in this block skips the rest of the block, keyboard
        // included, but the dialog and loading-view styling below still run.
        try {
            NightModeUtils.applyTitleBar(ctx, layout.findViewById(R.id.title_rel));
            ((TextView) layout.findViewById(R.id.tip_content_tv)).setTextColor(NightModeUtils.getNightColor(ctx, R.color.f_title_color));
            ((TextView) layout.findViewById(R.id.password_forget_tv)).setTextColor(NightModeUtils.getNightColor(ctx, R.color.f_title_color));

            CodeInputLayout codeInputLayout = (CodeInputLayout) layout.findViewById(R.id.password_layout);
            // Cell failures are caught on their own so that the keyboard is still themed.
            try {
                int count = codeInputLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    CodeInputItemView child = (CodeInputItemView) codeInputLayout.getChildAt(i);
                    child.setTextColor(NightModeUtils.getNightColor(ctx,R.color.f_code_input_bottom_line_active_color));
                    // The first cell gets the start box, the last gets the end box and the rest
                    // get the middle box. With six cells, 0 is start, 1 to 4 are middle and 5 is
                    // end; a single cell takes the start box.
                    Drawable drawable = NightModeUtils.getNightDrawable(ctx, i == 0 ? R.drawable.f_code_input_start_bg_box : (i == count - 1 ? R.drawable.f_code_input_end_bg_box : R.drawable.f_code_input_bg_box));
                    child.setBackground(drawable);
                }
            } catch (Exception e2) {
            }
            NightModeUtils.applyKeyboardTheme(ctx, layout.getKeyboard());
        } catch (Exception e4) {

        }


        // Styles the inherited dialog only when one exists. Single-button mode styles the positive
        // button alone; otherwise both buttons get their own drawables and colors.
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
		// Inflated without attaching to the container; the views are looked up later, in
		// onViewCreated.
		View rootView=inflater.inflate(R.layout.f_p_pwd_layout,container,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
        stateLayout = (StateWrapperLayout) findViewById2(R.id.root_container);
        passwordLayout = (PasswordLayout) findViewById2(R.id.pwdLayout);
        passwordLayout.getTopLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        // The completed digit string goes straight to the subclass.
        passwordLayout.setOnInputCompleteListener(new CodeInputLayout.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String inputNumStr, CodeInputLayout codeInputLayout) {
                onPasswordComplete(inputNumStr);
            }
        });
		// Super is called only after the layout fields and listeners are set.
		super.onViewCreated(view,savedInstanceState);
	}


    /**
     * Called with the whole entered code once the input layout reports completion.
     */
    public abstract void onPasswordComplete(String pwd);
}
