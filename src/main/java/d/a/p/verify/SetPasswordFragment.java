/*
 * Page in a verification flow where the user may set a password, built on the strength views and
 * validation of BasePwdStrengthPage. onViewCreated finds the views and attaches this package's
 * listeners, each of which holds this fragment and reads or writes its public fields. A submission
 * ends in SetPwdResultCallback, which reads passwordStrength and calls navigateBack. Skipping sets
 * skipped and asks the host to dispatch a back action.
 */
package d.a.p.verify;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.lite.ui.PageType;
import agent.response.LoginState;
import app.authcheck.PassportPrefs;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import app.modifypwd.BasePwdStrengthPage;

public class SetPasswordFragment extends BasePwdStrengthPage {
    public static final int DEFAULT_STATE = 0;

    public TextView skipButton;
    public TextView submitButton;
    public EditText passwordInput;
    public CheckBox showPasswordCheckBox;
    public ImageView clearButton;
    public View strengthLayout;
    /**
     * Holds the last submitted text, which SetPwdSubmitListener copies from passwordInput on each
     * click.
     */
    public String password;
    /**
     * Read by SetPwdResultCallback: 1, 2 and 3 select the weak, medium and strong pingbacks, while
     * 0 or any other value sends none.
     */
    public int passwordStrength = 0;
    /**
     * Set by SkipPwdClickListener so that onPageKey does not send a psprt_back pingback as well.
     */
    public boolean skipped = false;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }


    @Override
    public String getPageTitle() {
        return "VerificationPhoneSetpwdUI";
    }

    @Override
    public String getStatName() {
        // The name depends on the shared PassportConfig flags, with isVerified checked first, so
        // when both flags are true the result is ol_verification_setpwd.
        String statName;
        if (PassportConfig.instance.isVerified) {
            statName = "ol_verification_setpwd";
        } else if (PassportConfig.instance.isSmsEnabled) {
            statName = "al_verification_setpwd";
        } else {
            statName = "verification_phone_setpwd";
        }
        return statName;
    }

    public final void navigateBack() {
        // When authType is -2, the host is popped back to fragment 14 instead of being finished.
        if (LoginState.Holder.INSTANCE.authType == -2) {
            PageType underLogin = PageType.UNDERLOGIN;
            host.popToFragment(14, true, null);
        } else {
            host.finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // pendingData is treated as arguments only when it is a Bundle; any other value, including
        // null, is skipped.
        Object arguments = host.pendingData;
        if (arguments != null && arguments instanceof Bundle) {
            Bundle args = (Bundle) arguments;
            args.getString("authCode");
            args.getString("areaCode");
            args.getString("phoneNumber");
        }

        initStrengthViews();
        TextView setPwdText = (TextView) rootView.findViewById(R.id.tv_setPwd_text);
        passwordInput = (EditText) rootView.findViewById(R.id.et_passwd);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        skipButton = (TextView) rootView.findViewById(R.id.tv_skip);
        showPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.cb_show_passwd);
        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);
        clearButton = (ImageView) rootView.findViewById(R.id.img_delete_b);
        PassportHelper.getConfig();
        passwordInput.addTextChangedListener(new InputTextWatcher(this));
        submitButton.setOnClickListener(new SetPwdSubmitListener(this));
        skipButton.setOnClickListener(new SkipPwdClickListener(this));
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // Both the field's input type and the checkbox are set from the stored preference so that
        // they agree when the page opens. Because PasswordVisibilityListener is attached above,
        // setChecked runs it whenever it changes the box's state.
        boolean isWordInputShown = PassportPrefs.isWordInputShown();
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                (isWordInputShown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        showPasswordCheckBox.setChecked(isWordInputShown);
        clearButton.setOnClickListener(new ClearInputListener(this));
        PassportHelper.showKeyboard(passwordInput, host);
        onPageShown();
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Back is always consumed here, and the psprt_back pingback is sent only when the user has
        // not skipped; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!skipped) {
                PassportStatistics.sendPassportPingback("psprt_back", getStatName());
            }
            navigateBack();
            return true;
        }
        return false;
    }

}
