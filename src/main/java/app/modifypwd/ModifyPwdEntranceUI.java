/*
 * Entry page of the modify-password flow, offering SMS to the bound phone, email, or one-tap
 * mobile verification. Both verify layouts start hidden. With switchEnabled set, the normal layout
 * is shown at once. Otherwise, unless the call type is 5, a phone check starts, and its callbacks
 * (PhoneVerifyCallback, then EntranceQueryCallback) choose between the one-tap layout, the
 * forbidden layout and resetLayout. Clicks from all four buttons land in onClick, and the callback
 * classes read and write this page's public fields directly.
 */
package app.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.passport.common.api.UserInfoHelper;
import passport.pingback.PassportStatistics;
import passport.pingback.SwitchLoginHelper;
import passport.module.PassportUserState;
import app.lite.ui.PassportUtils;
import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountApi;
import passport.phone.account.PhoneInputFragment;
import d.a.p.verify.AccountVerifier;
import app.lite.ui.PageType;

public class ModifyPwdEntranceUI extends PhoneInputFragment implements View.OnClickListener {

    public static final int DEFAULT_ACTION;
    public View normalVerifyLayout;
    public View mobileVerifyLayout;
    public TextView tipsText;
    public TextView secureNumberText;
    public TextView onKeyVerifyButton;
    public TextView changeAccountButton;
    public ViewStub forbiddenStub;
    public TextView emailSubmitButton;
    public TextView modifyTitleText;
    public TextView protocolText;
    public String phoneNumber2;
    public AccountVerifier phoneVerifier;

    static {
        DEFAULT_ACTION = 0;
    }

    /**
     * Shows the normal layout; the callbacks' failure paths fall back to it. It may run several
     * times, setting the same listeners again each time.
     */
    public final void resetLayout() {
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        modifyTitleText.setVisibility(View.VISIBLE);

        submitButton.setVisibility(View.VISIBLE);
        emailSubmitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        emailSubmitButton.setOnClickListener(this);

        // Button labels are filled in only while the fragment is attached, since getString needs a
        // context, and only with switchEnabled off. Otherwise the buttons keep their layout text.
        if (isAdded() && !SwitchLoginHelper.switchEnabled) {
            phoneNumber = getPhone();
            areaCode = SwitchLoginHelper.switchEnabled ? "" : UserInfoHelper.getAreaCode();
            String email = SwitchLoginHelper.switchEnabled ? "" : UserInfoHelper.getEmail();

            // The phone label needs both a number and an area code, which
            // PassportHelper.maskPhoneNumber turns into the shown text.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
                String source = PassportHelper.maskPhoneNumber(areaCode, phoneNumber);
                submitButton.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), source));
            }

            if (!TextUtils.isEmpty(email)) {
                String source = PassportUtils.maskEmail(email);
                emailSubmitButton.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), source));
            }
        }
    }

    @Override
    public int getPageAction() {
        return 8;
    }

    @Override
    public String getPhone() {
        // With switchEnabled set this returns an empty string, so onClick treats the user as
        // having no bound phone.
        return SwitchLoginHelper.switchEnabled ? "" : UserInfoHelper.getPhone();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) { // 消息验证修改密码
            PassportStatistics.sendPassportPingback("psprt_go2sms", "al_findpwd");

            // A logged-in user with no phone and the switch off is sent to bind a number.
            // Otherwise a missing phone or area code leads to the phone page, and with both
            // present resend is called directly.
            if (PassportHelper.isLoggedIn() && TextUtils.isEmpty(getPhone()) && !SwitchLoginHelper.switchEnabled) {
                host.showFragment(PageType.BIND_PHONE_NUMBER.ordinal());
            } else  if (TextUtils.isEmpty(getPhone()) || TextUtils.isEmpty(SwitchLoginHelper.switchEnabled ? "" : UserInfoHelper.getAreaCode())){
                host.showFragment(PageType.MODIFY_PWD_PHONE.ordinal());
            } else {
                resend();
            }
        } else if (id == R.id.tv_submit2) { // 邮箱修改密码
            PassportStatistics.sendPassportPingback("psprt_go2mil", "al_findpwd");
            // A logged-in user whose email is not activated gets an error dialog and stays on this
            // page.
            if (PassportHelper.isLoggedIn() && !PassportUserState.isEmailActivated()) {
                LoginNavigator.showErrorDialog(host, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "", null);
                return;
            }

            // The email page reads the bundle from the host's pending data.
            Bundle bundle = new Bundle();
            // This flag makes the email page's send button open the inspect-safe page instead of
            // requesting the email.
            bundle.putBoolean("KEY_INSPECT_FLAG", true);
            bundle.putInt("page_action_vcode", 8);
            host.showFragmentWithData(PageType.MODIFY_PWD_EMAIL.ordinal(), bundle);
        } else if (id == R.id.psdk_tv_change_accout) { // 一键验证页切换账号
            // Changing account drops the one-tap layout and shows the normal buttons again.
            resetLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            // EntranceSmsCallback hides this loading indicator on both cancel and error.
            host.showLoading(null, true);
            phoneVerifier.fetchEnvAndVerify(host, PassportHelper.getSourceType(8), new EntranceSmsCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only for call type 5, which onViewCreated left without a phone check. If
        // PhoneAccountProvider.api is set and supported, the page pops back to the apply page. In
        // both cases loading is dismissed and resetLayout runs.
        if (FingerprintManager2.getInstance().getModifyPwdCall().type == 5) {
            host.showLoading(getString(R.string.psdk_loading_wait), true);
            PhoneAccountApi api = PhoneAccountProvider.api;
            if (api != null && api.isSupported()) {
                host.dismissLoading();
                host.popToFragment(PageType.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                host.dismissLoading();
            }
            resetLayout();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // The verifier is created before the check below starts, and EntranceQueryCallback also
        // uses it later for the protocol text.
        phoneVerifier = new AccountVerifier();
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton = rootView.findViewById(R.id.tv_submit);
        emailSubmitButton = rootView.findViewById(R.id.tv_submit2);
        modifyTitleText = rootView.findViewById(R.id.tv_modifypwd_text);
        // Both verify layouts start hidden so that neither shows before the check decides which
        // one to display.
        normalVerifyLayout.setVisibility(View.GONE);

        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsText = rootView.findViewById(R.id.psdk_tips);
        secureNumberText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountButton = rootView.findViewById(R.id.psdk_tv_change_accout);
        mobileVerifyLayout.setVisibility(View.GONE);

        // The forbidden layout stays an uninflated stub until EntranceQueryCallback receives level
        // 3.
        forbiddenStub = rootView.findViewById(R.id.psdk_forbidden_layout);

        onPageShown();

        // With switchEnabled the normal layout is shown at once, and call type 5 is left to
        // onStart. Any other type starts the check with loading shown, which the callbacks later
        // dismiss.
        if (SwitchLoginHelper.switchEnabled) {
            resetLayout();
        } else if (FingerprintManager2.getInstance().getModifyPwdCall().type != 5) {
            host.showLoading(null, true);
            phoneVerifier.checkAndVerify(host, new PhoneVerifyCallback(this));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public String getPageTitle() {
        return "ModifyPwdEntranceUI";
    }

    @Override
    public String getStatName() {
        return "al_findpwd";
    }
}
