/*
 * Entry page for phone verification with three layouts: normal phone input, a secure-phone
 * confirmation and a forbidden notice, all hidden until a check decides. On a first attempt
 * onViewCreated runs a check whose result passes through InspectCallback, VerifyCodeCallback and
 * SecurePhoneCallback, and showVerifyStep branches on vipInfo.level and authType. The number found
 * is kept in phoneNumber3 for later callbacks. The page's PhoneVerifyHelper runs the SMS, email
 * and slide-check steps, whose results return through onActivityResult. showForbidden,
 * showNormalVerify and the authType 10 branch each set all three layouts, so one is visible at a
 * time.
 */
package d.a.p.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.pingback.PingbackState;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import app.account.flow.FingerprintManager2;
import passport.phone.account.PhoneInputFragment;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.authcheck.PassportHelper;

public class VerifyPhoneEntranceUI extends PhoneInputFragment implements View.OnClickListener {

    public LinearLayout normalVerifyLayout;
    public RelativeLayout inspectVerifyLayout;
    public TextView protocolText;
    public TextView securePhoneText;
    public RelativeLayout forbidLayout;
    public PhoneVerifyHelper phoneHelper;
    public AccountVerifier model;
    /**
     * Updated from pendingData's from_second_inspect only when pendingData is a Bundle; otherwise
     * the previous value stays.
     */
    public boolean fromSecondInspect = false;
    /**
     * Number returned by the automatic check, set by InspectCallback and VerifyCodeCallback and
     * read by the secure-phone and one-key paths; null before any check returns.
     */
    public String phoneNumber3;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        phoneHelper = new PhoneVerifyHelper(host, this);
        // Session state and vipInfo left by an earlier verification are cleared before any check
        // runs.
        phoneHelper.clearCache();

        model = new AccountVerifier();

        bindViews();
        normalVerifyLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton.setOnClickListener(this);

        inspectVerifyLayout = rootView.findViewById(R.id.psdk_inspect_verify_layout);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);

        forbidLayout = rootView.findViewById(R.id.psdk_rv_forbid);
        rootView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);

        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);

        // All three layouts start hidden; the check result decides which one appears.
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);

        // A phone number handed over in pendingData pre-fills the input, with the cursor at its
        // end.
        Object obj = host.pendingData;
        if (obj instanceof Bundle) {
            Bundle data = (Bundle) obj;
            String tempPhone = data.getString("phoneNumber", "");
            if (!TextUtils.isEmpty(tempPhone)) {
                phoneInput.setText(tempPhone);
                phoneInput.setSelection(phoneInput.getText().length());
            }
        }

        onPageShown();
        loadRegion();

        // retryCount 0 means no attempt yet. Only then does the page check automatically, and
        // requestSmsCode uses the same test to choose a fresh check over a resend.
        boolean isFirstAuth = FingerprintManager2.getInstance().retryCount == 0;
        if (isFirstAuth) {
            host.showLoading(null, true);
            model.checkAndVerify(host, new InspectCallback(this));
        } else {
            showNormalVerify();
        }
    }

    public final void showVerifyStep(boolean verifyCode) {
        // vipInfo must be set by the time this runs; a level other than 1 to 3 does nothing.
        CheckEnvResult envResult = PassportConfig.instance.vipInfo;
        switch (envResult.level) {
            case 1:
                // true comes from VerifyCodeCallback after G00000. false comes from requestSmsCode
                // and onHiddenChanged, and sends an SMS code instead.
                if (verifyCode) {
                    final String phoneCode = phoneNumber3;
                    model.verifyPhoneAsync(phoneCode, new SecurePhoneCallback(this));
                } else {
                    requestSmsCode();
                }

                break;
            case 2:
                // authType 10 shows the secure-phone layout for phoneNumber3, 8 shows forbidden,
                // and any other value runs the helper's check.
                if (envResult.authType == 10) {
                    host.dismissLoading();

                    final String number = phoneNumber3;
                    MobileLoginHelper.reportPrefetchState();
                    PassportHelper.hideKeyboard(host);

                    normalVerifyLayout.setVisibility(View.GONE);
                    inspectVerifyLayout.setVisibility(View.VISIBLE);
                    forbidLayout.setVisibility(View.GONE);

                    // The +86 prefix is fixed, whatever the selected area code.
                    securePhoneText.setText("+86 " + number);
                    model.setProtocolText(host, protocolText);
                } else if (envResult.authType == 8) {
                    // 显示账号被禁止
                    host.dismissLoading();
                    showForbidden();
                } else {
                    // Passes an empty email and action 9; ForbidCallback runs only if the helper's
                    // check reaches authType 8.
                    phoneHelper.prepareVerify(areaCode, getPhone(), "", 9, new ForbidCallback(this));
                }
                break;
            case 3:
                host.dismissLoading();
                showForbidden();
                break;
        }
    }

    public final void requestSmsCode() {
        boolean isFirstAuth = FingerprintManager2.getInstance().retryCount == 0;
        if (isFirstAuth) {
            host.showLoading(null, true);
            // Checks the typed number first; cancel starts verification with it, and G00000
            // continues with showVerifyStep(false).
            model.verifyPhoneWithCode(areaCode, getPhone(), new MessageCallback() {
                @Override
                public void onCancel(String biz) {
                    model.startVerifyWithPhone(host, areaCode, getPhone());
                }

                @Override
                public void onError(String code, String error) {
                    if ("G00000".equals(code)) {
                        showVerifyStep(false);
                    } else if (!TextUtils.isEmpty(code)) {
                        host.dismissLoading();
                        PassportHelper.showLoginErrorDialog(host, error, null);
                    } else {
                        // An empty code shows a network toast rather than an error dialog.
                        host.dismissLoading();
                        PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        } else {
            // Later attempts skip the check and resend the code directly.
            PassportStatistics.sendPassportPingback("get_sms", getStatName());
            resend();
        }
    }

    @Override
    public int getAreaType() {
        return 2;
    }

    @Override
    public int getPageAction() {
        return 9;
    }

    @Override
    public String getStatName() {
        // isVerified takes priority: when both flags are true the name is ol_verification_phone.
        if (PassportConfig.instance.isVerified) {
            return "ol_verification_phone";
        } else if (PassportConfig.instance.isSmsEnabled) {
            return "al_verification_phone";
        } else {
            return "verification_phone";
        }
    }

    @Override
    public String getPageTitle() {
        return "VerificationPhoneEntranceUI";
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            Object obj = host.pendingData;
            if (obj instanceof Bundle) {
                Bundle data = (Bundle) obj;
                fromSecondInspect = data.getBoolean("from_second_inspect");
            }

            // Returning from a second inspection restarts the level-based step without a code
            // check.
            if (fromSecondInspect) {
                showVerifyStep(false);
            }
        }
    }

    public final void showForbidden() {
        // 显示账号被禁止
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.VISIBLE);
    }

    public final void showNormalVerify() {
        // The region is reloaded and the keyboard shown each time the normal layout appears.
        loadRegion();
        PassportHelper.showKeyboard(phoneInput, host);

        // 显示正常验证界面
        normalVerifyLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // This callback is reached only through handleVerifyState's authType 8 case, after a
            // request-code 100 result re-checks the phone.
            phoneHelper.handleActivityResult(data, requestCode, new SimpleCallback() {
                @Override
                public void onDone() {
                    showForbidden();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            PassportStatistics.sendPassportPingback("get_sms", getStatName());
            requestSmsCode();
        } else if (viewId == R.id.psdk_on_key_verify) {
            host.showLoading(null, true);
            // The one-key path fetches the environment first; OnKeyVerifyCallback then verifies
            // phoneNumber3.
            model.fetchEnvAndVerify(host, 26, new OnKeyVerifyCallback(this));
        } else if (viewId == R.id.psdk_tv_change_accout) {
            // Switches back to typed input without touching the forbidden layout.
            inspectVerifyLayout.setVisibility(View.GONE);
            normalVerifyLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.psdk_forbid_btn) {
            // Records a forbidden error and a fail pingback before finishing the host activity.
            PingbackState.instance.setErrorCode("forbidden", "forbidden", "env_check.action");

            PassportStatistics.sendFailPingback(getStatName());
            host.finish();
        }
    }

    public static void showVerifyError(VerifyPhoneEntranceUI fragmentObj, String desc) {
        // A blank description falls back to a default message; closing the dialog returns to
        // normal input via DismissListener.
        String error = StringUtils.isBlank(desc) ? fragmentObj.host.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone) : desc;

        PassportHelper.showLoginErrorDialog(fragmentObj.host, error, new DismissListener(fragmentObj));
    }
}
