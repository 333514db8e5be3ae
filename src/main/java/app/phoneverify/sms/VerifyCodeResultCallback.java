/*
 * Handles the server's answer to a verification code entered on EmailCodeVerifyUI. Every path
 * first returns if the fragment is no longer added, then sends message 2 to the fragment's
 * countdownHandler. A network error or a failure hides loading and reports the error; a failure
 * also unlocks the code boxes and shows a confirm dialog wired to ResendClickListener. Completion
 * hides the keyboard, shows a success toast and chooses the next step from pageAction, inspectFlag
 * and fromSecondInspect.
 */
package app.phoneverify.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;
import app.passport.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import d.a.p.verify.AccountVerifier;
import passport.lite.ui.CodeInputView;

public class VerifyCodeResultCallback implements SimpleCallback {
    public final EmailCodeVerifyUI fragment;

    public VerifyCodeResultCallback(EmailCodeVerifyUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkError() {
        // getString, used below, needs the fragment attached to a context, so a fragment removed
        // while the request ran must stop here.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.host.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_timeout", this.fragment.getStatName());
        this.fragment.countdownHandler.sendEmptyMessage(2);
        this.fragment.onVerifyError(this.fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onFailure(String code, String msg) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.host.dismissLoading();
        PassportUtils.reportPsprtStat(this.fragment.getStatName(), code);
        this.fragment.countdownHandler.sendEmptyMessage(2);
        EmailCodeVerifyUI fragment = this.fragment;
        // unlock the code boxes for another attempt
        CodeInputView codeBoxes = fragment.codeBoxes;
        codeBoxes.pendingDigits = null;
        for (View box : codeBoxes.vcodeLines) {
            box.setEnabled(true);
            box.setSelected(true);
        }
        Activity host = fragment.host;
        // The failure code becomes ResendClickListener's stat code, so confirming the dialog
        // reports that code and then clears the boxes for a new entry.
        LoginNavigator.showConfirmDialog(host, msg, host.getString(R.string.psdk_btn_OK), new ResendClickListener(fragment, code));
    }

    @Override
    public void onComplete() {
        if (!this.fragment.isAdded()) {
            return;
        }
        PassportHelper.hideSoftKeyboard(this.fragment.host);
        this.fragment.countdownHandler.sendEmptyMessage(2);
        PassportUtils.showToastResId(this.fragment.host, R.string.psdk_phone_my_account_vcode_success);
        EmailCodeVerifyUI fragment = this.fragment;
        int pageAction = fragment.pageAction;
        // Example: pageAction 8 or 11 pops back to fragment 35 carrying the inspect flag, the page
        // action and the number. Actions 6, 2 and 7 act only when inspectFlag is set. Any other
        // value, or 2, 6 or 7 without the flag, does nothing after the toast, and loading is not
        // dismissed.
        if (pageAction == 8 || pageAction == 11) {
            fragment.host.dismissLoading();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_INSPECT_FLAG", true);
            bundle.putInt("page_action_vcode", fragment.pageAction);
            bundle.putString("phoneNumber", fragment.phoneNumber);
            bundle.putString("areaCode", fragment.areaCode);
            fragment.host.popToFragment(35, true, bundle);
        } else if (pageAction == 6 && fragment.inspectFlag) {
            LoginNavigator.openAccountVerify(fragment.host, fragment.hiddenPhone, pageAction, fragment.phoneNumber, fragment.areaCode, fragment.email, false, fragment.getStatName());
        } else if (pageAction == 2 && fragment.inspectFlag) {
            // fromSecondInspect chooses between reopening the phone verify flow and showing
            // fragment 19 with the inspect flag and action 2.
            if (fragment.fromSecondInspect) {
                LoginNavigator.openPhoneVerifyFlow(fragment.host, fragment.hiddenPhone, fragment.phoneNumber, fragment.areaCode, pageAction, false, fragment.getStatName());
            } else {
                fragment.host.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putInt("page_action_vcode", 2);
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                fragment.host.showFragmentWithData(19, bundle);
            }
        } else if (pageAction == 7 && fragment.inspectFlag) {
            // Same split as action 2, except that the fallback pops back to fragment 26 instead of
            // showing a new fragment.
            if (fragment.fromSecondInspect) {
                LoginNavigator.openPhoneVerifyFlow(fragment.host, fragment.hiddenPhone, fragment.phoneNumber, fragment.areaCode, pageAction, false, fragment.getStatName());
            } else {
                fragment.host.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                bundle.putInt("page_action_vcode", 7);
                fragment.host.popToFragment(26, false, bundle);
            }
        } else if (pageAction == 9) {
            String areaCode = fragment.areaCode;
            String phoneNumber = fragment.phoneNumber;
            AccountVerifier verifier = new AccountVerifier();
            // A fresh AccountVerifier is created and handed to SmsDialogCallback too, so a cancel
            // there continues on this same instance.
            verifier.requestVerify(areaCode, phoneNumber, new SmsDialogCallback(fragment, verifier, areaCode, phoneNumber));
        }
    }
}
