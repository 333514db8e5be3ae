/*
 * Runs the change-phone page. On creation it restores its flags from saved state or from the
 * host's pending Bundle, then takes one of three starts: show manual entry, bind a remembered
 * number at once, or run AccountVerifier first and let PhoneChangeCallback bind the number it
 * returns. bindNewPhone submits the number through FingerprintManager2. On failure it switches to
 * a one-key layout or a forbidden layout, or shows an error dialog whose dismissal returns to
 * manual entry. The one-key button retries verification through RetryVerifyCallback, which calls
 * bindNewPhone again.
 */
package app.phone.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.lite.ui.base.AnimatableLifecycleBase;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.phone.account.PhoneInputFragment;
import d.a.p.verify.AccountVerifier;

public class PhoneNumberChangeFragment extends PhoneInputFragment implements View.OnClickListener {
    /**
     * Read from the Bundle or saved state and only exposed through isMdeviceChangePhone(); no
     * branch in this class reads it.
     */
    public boolean isMdeviceChangePhone;
    /**
     * When set, the submit button opens the verify page instead of resending, and the button gets
     * the inspect label.
     */
    public boolean inspectFlag;
    public View normalVerifyLayout;
    /**
     * A ViewStub can be inflated only once, because inflate() removes it from its parent.
     */
    public ViewStub forbiddenLayout;
    public View mobileVerifyLayout;
    public TextView tipsView;
    public TextView securePhoneText;
    public TextView onKeyVerifyButton;
    public TextView protocolText;
    public TextView changeAccountButton;
    /**
     * Created in onViewCreated before bindViews and before any start path uses it.
     */
    public AccountVerifier onKeyVerifier;
    /**
     * Only restored and saved here; this class never reads it otherwise.
     */
    public int pageActionVcode;
    /**
     * The number to bind, set from the arguments or by PhoneChangeCallback; unlike the flags,
     * onSaveInstanceState does not store it.
     */
    public String hiddenPhoneNum;
    public boolean phoneEqualsMobileNum;
    public static final int PAGE_ID = 0;

    /**
     * Falls back to a default verify-failed text when the message is empty; dismissing the dialog
     * calls showChangeAccountView so the user can type another number.
     */
    public static void showVerifyFailure(PhoneNumberChangeFragment fragment, String message) {
        if (StringUtils.isEmpty(message)) {
            message = fragment.host.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        PassportHelper.showLoginErrorDialog(fragment.host, message, new DismissRestartListener(fragment));
    }

    @Override
    public boolean isMdeviceChangePhone() {
        return isMdeviceChangePhone;
    }

    @Override
    public String getPageTitle() {
        return "PhoneNumberChangeUI";
    }

    @Override
    public int getAreaType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public int getPageAction() {
        // The same 7 is passed to openVerifyPage and to getSourceType in this class.
        return 7;
    }

    @Override
    public String getStatName() {
        return "change_phone";
    }

    /**
     * Needs rootView to be set already; it hides both verify layouts so nothing shows until a
     * start path picks one.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenLayout = rootView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = rootView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsView = rootView.findViewById(R.id.psdk_tips);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = rootView.findViewById(R.id.psdk_on_key_verify);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        changeAccountButton = rootView.findViewById(R.id.psdk_tv_change_accout);
        rootView.findViewById(R.id.tv_bindmsg).setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    /**
     * With an area code already known, only the stored region name is shown and nothing is
     * reloaded; an empty code defers to the parent.
     */
    @Override
    public void loadRegion() {
        if (TextUtils.isEmpty(areaCode)) {
            super.loadRegion();
        } else {
            regionText.setText(regionName);
        }
    }

    /**
     * Each call replaces the submit button's listener, so repeated calls leave exactly one.
     * Setting GONE on the stub does not inflate it, and after inflation it hides the inflated
     * forbidden view.
     */
    public final void showChangeAccountView() {
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassportStatistics.sendPassportPingback("btn_change_phone", "change_phone");
                if (inspectFlag) {
                    LoginNavigator.openVerifyPage(host, "", getPhone(), areaCode, 7, true, "change_phone");
                } else {
                    resend();
                }
            }
        });
        loadRegion();
        PassportHelper.showKeyboard(phoneInput, host);
        // The label changes only when inspectFlag is set; otherwise the layout's own text stays.
        if (inspectFlag) {
            submitButton.setText(R.string.psdk_inspect_change_phone);
        }
    }

    /**
     * Every callback path dismisses the loading shown here before doing anything else.
     */
    public final void bindNewPhone(AnimatableLifecycleBase activity, String phone) {
        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        // The ticket and token are read from the shared FingerprintManager2 instance at the moment
        // of the call.
        String mTicket = FingerprintManager2.getInstance().ticket;
        FingerprintManager2.getInstance().setPhoneNumber(FingerprintManager2.getInstance().token, phone, "", "", mTicket, PassportHelper.getSourceType(7), new SimpleCallback() {
            public void onFailure(String code, String message) {
                activity.dismissLoading();
                PassportUtils.reportPsprtStat("change_phone", code);
                PassportHelper.hideKeyboard(activity);
                // Only P00223 with a non-null vipInfo is handled in the page. Any other authType
                // in that case returns with the keyboard hidden and no layout change, and every
                // other failure ends in the error dialog.
                if ("P00223".equals(code)) {
                    CheckEnvResult vipInfo = PassportConfig.instance.vipInfo;
                    if (vipInfo != null) {
                        // auth type 10 offers one-key verification, 3 forbids the change
                        if (vipInfo.authType == 10) {
                            MobileLoginHelper.reportPrefetchState();
                            normalVerifyLayout.setVisibility(View.GONE);
                            mobileVerifyLayout.setVisibility(View.VISIBLE);
                            tipsView.setVisibility(View.INVISIBLE);
                            securePhoneText.setText(phone);
                            // The fragment handles both buttons itself; onClick tells them apart
                            // by view id.
                            onKeyVerifyButton.setOnClickListener(PhoneNumberChangeFragment.this);
                            changeAccountButton.setOnClickListener(PhoneNumberChangeFragment.this);
                            onKeyVerifyButton.setText(R.string.psdk_on_key_bind_phone_num);
                            changeAccountButton.setText(R.string.psdk_bind_other_phone_num);
                            onKeyVerifier.setProtocolText(host, protocolText);
                        } else if (vipInfo.authType == 3) {
                            normalVerifyLayout.setVisibility(View.GONE);
                            mobileVerifyLayout.setVisibility(View.GONE);
                            View view = null;
                            // Once the stub has inflated, getParent() is null, so a later P00223
                            // failure leaves view null and skips wiring the button.
                            if (forbiddenLayout.getParent() != null) {
                                view = forbiddenLayout.inflate();
                            }
                            if (view != null) {
                                view.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new FinishClickListener(PhoneNumberChangeFragment.this));
                            }
                        }
                        return;
                    }
                }
                PhoneNumberChangeFragment.showVerifyFailure(PhoneNumberChangeFragment.this, message);
            }

            // On success the page moves on to the SMS verify screen.
            public void onComplete() {
                activity.dismissLoading();
                LoginNavigator.navigateToSmsVerify(activity, "", "", false);
            }

            // A cancel is treated as a failure with an empty message, so showVerifyFailure uses
            // its default text.
            public void onCancel() {
                activity.dismissLoading();
                PhoneNumberChangeFragment.showVerifyFailure(PhoneNumberChangeFragment.this, "");
            }
        });
    }

    /**
     * Only the two buttons wired in the one-key branch reach this handler; any other id does
     * nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_tv_change_accout) {
            showChangeAccountView();
        } else if (id == R.id.psdk_on_key_verify) {
            onKeyVerifyButtonClick();
        }
    }

    /**
     * Passes 4 to the verifier. The loading shown here is dismissed by RetryVerifyCallback on
     * error, or inside bindNewPhone on success.
     */
    private void onKeyVerifyButtonClick() {
        host.showLoading(null, true);
        onKeyVerifier.fetchEnvAndVerify(host, 4, new RetryVerifyCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before bindViews, which finds every view through rootView.
        this.rootView = view;
        // A fresh page reads arguments only when host.pendingData is a Bundle, otherwise every
        // flag keeps its default. A restored page reads the saved flags but not hiddenPhoneNum.
        if (savedInstanceState == null) {
            if (host.pendingData instanceof Bundle) {
                Bundle args = (Bundle) host.pendingData;
                isMdeviceChangePhone = args.getBoolean("isMdeviceChangePhone");
                inspectFlag = args.getBoolean("KEY_INSPECT_FLAG");
                pageActionVcode = args.getInt("page_action_vcode");
                hiddenPhoneNum = args.getString("psdk_hidden_phoneNum");
                phoneEqualsMobileNum = args.getBoolean("is_bind_phoneNum_equals_mobile_num");
            }
        } else {
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            phoneEqualsMobileNum = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        onKeyVerifier = new AccountVerifier();
        bindViews();
        loadRegion();
        // For example, with phoneEqualsMobileNum false and hiddenPhoneNum set, verification is
        // skipped and binding starts at once; with both unset, checkAndVerify runs first under a
        // loading screen.
        if (phoneEqualsMobileNum) {
            showChangeAccountView();
        } else if (!TextUtils.isEmpty(hiddenPhoneNum)) {
            bindNewPhone(host, hiddenPhoneNum);
        } else {
            host.showLoading(null, true);
            onKeyVerifier.checkAndVerify(host, new PhoneChangeCallback(this));
        }
    }

    /**
     * The keys match those read in the restore branch of onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", phoneEqualsMobileNum);
    }
}
