/*
 * Base for a half-screen six-digit password page; subclasses supply the title, the description,
 * extra view setup and what happens on a finished password or the back button. After the view is
 * created, the custom keyboard is bound to the password field on a posted task. Digits collect in
 * pwdBuilder, and when the keyboard closes with exactly six of them the subclass receives them
 * through onPasswordComplete. Tapping the transparent layer reopens the keyboard, while the back
 * icon and detaching close its popup.
 */
package app.forpay.plus.ui;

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
import app.pay.flow2.BaseFragment;
import fingerprint.check.BankCardLog;
import pay.passkeyboard.KeyboardListener;
import pay.passkeyboard.SecondKeyboardManager;
import pay.support.util.PayThemeUtils;

public abstract class AbstractPwdInputFragment extends BaseFragment implements View.OnClickListener {

    public ImageView topBackView;
    public LinearLayout keyboardLayout;
    public EditText pwdInput;
    public TextView pwdHintView;
    public TextView titleView;
    public TextView inputDescView;
    public RelativeLayout dialogLayout;
    public View transparentLayout;

    /**
     * Digits typed so far; null until the keyboard first shows, then replaced by a new builder on
     * every show and in resetPassword, so a partial entry never carries over.
     */
    public StringBuilder pwdBuilder;

    public abstract void initViews();

    public abstract String getTitleText();

    public abstract String getInputDesc();

    public abstract void onPasswordComplete(String password);

    public abstract void onTopBackClick();

    @Override
    public void applyThemeMode(boolean isDark) {
        super.applyThemeMode(isDark);
        // Uses dialogLayout, which is assigned only in onCreateView, so theming has to run after
        // the view exists.
        dialogLayout.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        ((ImageView) findViewById2(R.id.top_Back)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.f_ic_pay_bank_card_return));
        ((TextView) findViewById2(R.id.phoneTitle)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        findViewById2(R.id.bottom_line).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
        ((TextView) findViewById2(R.id.input_desc)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById2(R.id.pwd_hint2)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        PayThemeUtils.applyPwdWrapperTheme(getContext(), findViewById2(R.id.pwd_input));
    }

    @Override
    public void onClick(View v) {
        // The keyboard popup is dismissed before the subclass handles back, so it does not stay
        // over whatever page comes next.
        if (v.getId() == R.id.top_Back) {
            SecondKeyboardManager.dismissPopup();
            onTopBackClick();
        } else if (v.getId() == R.id.transparent_layout) {
            showKeyboard();
        }
    }

    @Override
    public void onDetach() {
        // Closes the popup when the fragment leaves, so it is not left showing over the host.
        SecondKeyboardManager.dismissPopup();
        super.onDetach();
    }

    public void showKeyboard() {
        // Returns early until onViewCreated has looked up the input field and the keyboard layout.
        if (pwdInput == null || keyboardLayout == null) {
            return;
        }

        // Binds a keyboard limited to six characters; each key goes through handleInput, which
        // updates pwdBuilder and the dots in keyboardLayout.
        SecondKeyboardManager.bindEditText(getContext(), pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int action, Object key) {
                SecondKeyboardManager.handleInput(keyboardLayout, pwdBuilder, action, key);
            }

            @Override
            public void onShown() {
                // Every time the keyboard shows, it starts from an empty password with redrawn
                // dots, so reopening discards a partial entry.
                pwdBuilder = new StringBuilder();
                SecondKeyboardManager.refreshDots(keyboardLayout, pwdBuilder);
            }

            @Override
            public void onDismissed() {
                // Only a full six-digit entry is passed on; closing with fewer digits does
                // nothing.
                if (pwdBuilder != null && pwdBuilder.length() == 6) {
                    onPasswordComplete(pwdBuilder.toString());
                }
            }
        });
        pwdInput.requestFocus();

    }

    /**
     * Clears the field, the digits and the dots; nothing happens before pwdInput has been looked
     * up.
     */
    public void resetPassword() {
        if (pwdInput != null) {
            pwdInput.setText("");
            pwdBuilder = new StringBuilder();
            SecondKeyboardManager.refreshDots(keyboardLayout, pwdBuilder);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_plus_for_pay_pwd_dialog, container, false);
        // Kept for applyThemeMode, which recolors this layout.
        dialogLayout = (RelativeLayout) rootView.findViewById(R.id.half_dialog);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches so they do not reach views behind this page.
        view.setClickable(true);

        transparentLayout = findViewById2(R.id.transparent_layout);
        // Runs before the fields below are assigned, so a subclass's initViews cannot rely on them
        // yet.
        initViews();
        topBackView = (ImageView) findViewById2(R.id.top_Back);
        keyboardLayout = (LinearLayout) findViewById2(R.id.w_keyb_layout);
        pwdInput = (EditText) findViewById2(R.id.edt_pwdinput);
        pwdHintView = (TextView) findViewById2(R.id.pwd_hint2);
        pwdHintView.setVisibility(View.GONE);
        titleView = (TextView) findViewById2(R.id.phoneTitle);
        inputDescView = (TextView) findViewById2(R.id.input_desc);
        inputDescView.setVisibility(View.VISIBLE);
        topBackView.setOnClickListener(this);
        // Showing the keyboard is deferred to a posted task, so it runs after this method has
        // returned and the title and description are set.
        transparentLayout.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
        titleView.setText(getTitleText());
        inputDescView.setText(getInputDesc());
    }

    /**
     * The toast is shown only while the host is ready.
     */
    public void onFailure(String msg) {
        if (isHostReady()) {
            BankCardLog.showToast(getContext(), msg);
        }
    }

    public void onComplete() {
        showHostLoading();
    }

}
