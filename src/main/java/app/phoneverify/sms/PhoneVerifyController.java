/*
 * Drives the lite phone-verify screen for its activity and fragment. handleVerifyResult reads the
 * risk level and auth type from the global config's vipInfo. From these it picks one of: one-key
 * verify, an SMS code request, the verified-phone panel, the inspect panel, or
 * verifyHelper.prepareVerify. sendSmsCode and startOnKeyVerify go through accountVerifier. In
 * both, the MessageCallback's onCancel branch continues the flow, and its onError branch clears
 * loading and reports the error. Of the three layouts, the methods that set visibility show
 * exactly one: phone edit, inspect verify or forbidden. The verifiers and views are public fields
 * that the constructor does not set, so they must be assigned before these methods run.
 */
package app.phoneverify.sms;

import ui.primarydevice.PrimaryDeviceListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.login.PassportConfig;
import app.util5.StringUtils;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.passport.module.callback.PhoneVerifyView;
import passport.lite.ui.LiteVerifyPhoneUI;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.MessageCallback;
import d.a.p.verify.PhoneVerifyHelper;
import app.jobs.ThreadUtils2;

public class PhoneVerifyController implements PhoneVerifyView, View.OnClickListener, PrimaryDeviceListener {
    public LiteAccountActivity activity;
    public LiteVerifyPhoneUI fragment;
    /**
     * Number used by startOnKeyVerify, mobileVerifySuccess and SendCodeCallback. It is separate
     * from fragment.phoneNumber, which sendSmsCode fills.
     */
    public String phoneNumber;
    public ViewGroup editPhoneLayout;
    public ViewGroup inspectVerifyLayout;
    public TextView securePhoneView;
    public TextView protocolView;
    public ViewGroup forbiddenLayout;
    public PhoneVerifyHelper verifyHelper;
    public AccountVerifier accountVerifier;


    public PhoneVerifyController(LiteAccountActivity mExtraObj, LiteVerifyPhoneUI mUIView) {
        activity = mExtraObj;
        fragment = mUIView;
    }

    /**
     * Shows a blocking loading state first. It then copies the input into fragment.phoneNumber, so
     * that the SMS request and any retry read the same number.
     */
    public void sendSmsCode() {
        activity.showLoading(null, true);
        fragment.phoneNumber = fragment.readPhoneInput();
        // onCancel continues the flow by starting verification with the area code and the number
        // just stored on the fragment.
        accountVerifier.requestVerify(fragment.areaCode, fragment.phoneNumber, new MessageCallback() {
            @Override
            public void onCancel(String result) {
                accountVerifier.startVerifyWithPhone(activity, fragment.areaCode, fragment.phoneNumber);
            }

            @Override
            public void onError(String code, String msg) {
                // This code sends the flow back through handleVerifyResult(false) with loading
                // still shown; at level 1, that requests the SMS code again.
                if ("G00000".equals(code)) {
                    handleVerifyResult(false);
                } else if (!TextUtils.isEmpty(code)) {
                    activity.dismissLoading();
                    PassportHelper.showTipsDialog(activity, msg, null);
                } else {
                    activity.dismissLoading();
                    PassportUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * vipInfo is read without a null check, so it must be set before this call. Level 1 repeats
     * the verify step, choosing one-key or SMS by isOnKey. Level 2 chooses by authType: 10 shows
     * the verified-phone panel, 8 the inspect panel, and any other value calls prepareVerify with
     * action 9. Level 3 clears loading and shows the inspect panel. Any other level does nothing,
     * so loading stays shown.
     */
    public final void handleVerifyResult(boolean isOnKey) {
        CheckEnvResult chenv = PassportConfig.Holder.INSTANCE.vipInfo;
        switch (chenv.level) {
            case 1:
                if (isOnKey) {
                    startOnKeyVerify();
                } else {
                    sendSmsCode();
                }
                break;
            case 2:
                if (chenv.authType == 10) {
                    mobileVerifySuccess(phoneNumber);
                } else if (chenv.authType == 8) {
                    showInspect();
                } else {
                    verifyHelper.prepareVerify(fragment.areaCode, fragment.phoneNumber, "", 9, new PresenterDoneCallback(this));
                }
                break;
            case 3:
                activity.dismissLoading();
                showInspect();
                break;
        }
    }

    private void mobileVerifySuccess(String phnum) {
        // Clears prefetched mobile-login data and hides the keyboard. It then shows only the
        // inspect verify layout, with the number prefixed by "+86 " and the protocol text filled
        // in.
        MobileLoginHelper.clearPrefetch();
        PassportHelper.hideKeyboard(activity);
        editPhoneLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.VISIBLE);
        securePhoneView.setText("+86 " + phnum);
        accountVerifier.setProtocolText(activity, protocolView);
    }

    public final void showInspect() {
        // Shows only the forbidden layout and sets its inner icon to the level-3 inspect image.
        editPhoneLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.VISIBLE);
        ((ImageView)forbiddenLayout.findViewById(R.id.iv_inspecting_inner)).setImageResource(R.drawable.psdk_icon_inspect_level3);
    }

    public final void changeAccount() {
        // Lets the user retype the number: opens the keyboard on the phone field and makes only
        // the edit layout visible.
        PassportHelper.showKeyboard(fragment.phoneEdit, activity);
        editPhoneLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
    }

    public final void startOnKeyVerify() {
        activity.showLoading(null, true);
        // 26 is passed through as given to prepareOneKey. Loading is shown again on the callback's
        // (main) thread before the token request is moved onto a "Passport" worker thread.
        accountVerifier.fetchEnvAndVerify(activity, 26, new MessageCallback() {
            @Override
            public void onCancel(String accessCode) {
                activity.showLoading(null, true);
                ThreadUtils2.execute(new Runnable() {
                    @Override
                    public void run() {
                        // SendCodeCallback continues on cancel with accountVerifier.startVerify,
                        // or on error clears loading and shows the error dialog.
                        accountVerifier.verifyPhoneAsync(phoneNumber, new SendCodeCallback(PhoneVerifyController.this));
                    }
                }, "Passport");
            }

            @Override
            public void onError(String code, String msg) {
                // Loading is dismissed before the dialog. showError substitutes a default message
                // when msg is empty and attaches a DismissRetryListener.
                activity.dismissLoading();
                showError(PhoneVerifyController.this, msg);
            }
        });
    }

    /**
     * Static, so callbacks that hold only the controller, such as SendCodeCallback, can use it. An
     * empty or null message is replaced by the default verify-failed string.
     */
    public static void showError(PhoneVerifyController controller, String error) {
        if (StringUtils.isEmpty(error)) {
            error =  controller.activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        PassportHelper.showTipsDialog(controller.activity, error, new DismissRetryListener(controller));
    }

    /*************************************************************
     *                     点击事件监听
     *************************************************************/
    @Override
    public void onClick(View v) {
        // Handles only the change-account and one-key buttons; any other id is ignored.
        switch (v.getId()) {
            case R.id.psdk_tv_change_accout:
                changeAccount();
                break;
            case R.id.psdk_on_key_verify:
                startOnKeyVerify();
                break;
            default:
                break;
        }
    }

    /**
     * The state of the verification in progress, shared by the verify pages.
     */
    public static final Session session = new Session();

    public static class Session {
        /**
         * The risk check the server asked for (its type, level and token), null when none.
         */
        public CheckEnvResult authEntity;

        /**
         * Whether a verification has been started and not yet handed to the SMS code page.
         */
        public boolean pendingVerify;
    }
}
