/*
 * Reports the result of sending the number to bind. Success hides loading and finishes the bind
 * flow through LoginNavigator; cancel and most failures fall back to the page's changeAccount.
 * Failure code P00223 instead reads the shared auth check result and reshapes the page: type 10
 * switches to the one-key verify layout, type 3 hides both layouts and shows the forbidden one,
 * and any other type leaves the page as it is.
 */
package passport.phone.account;

import android.view.View;

import com.iqiyi.beat.R;

import app.lite.ui.base.AnimatableLifecycleBase;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.phoneverify.sms.PhoneVerifyController;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;

public class BindSmsCallback implements SimpleCallback {

    public final BindPhoneNumberUI page;
    public final AnimatableLifecycleBase loadingView;
    public final String phoneNumber;

    public BindSmsCallback(BindPhoneNumberUI page, AnimatableLifecycleBase loadingView, String phoneNumber) {
        this.page = page;
        this.loadingView = loadingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onComplete() {
        loadingView.dismissLoading();
        LoginNavigator.finishBindPhone(page.host, "", "", true);
    }

    @Override
    public void onFailure(String code, String message) {
        // The loading view also serves as the activity whose keyboard is hidden.
        AnimatableLifecycleBase activity = loadingView;

        activity.dismissLoading();
        PassportUtils.reportPsprtStat("bind_number", code);
        PassportHelper.hideKeyboard(activity);
        final BindPhoneNumberUI page = this.page;
        String phoneNumber = this.phoneNumber;
        if ("P00223".equals(code)) {
            CheckEnvResult authEntity = PhoneVerifyController.session.authEntity;
            // A P00223 with no auth entity is handled like any other failure and reaches
            // changeAccount.
            if (authEntity != null) {
                int authType = authEntity.authType;
                // 10: offer one-key binding of the phone number, 3: binding is forbidden
                if (authType == 10) {
                    MobileLoginHelper.reportPrefetchState();
                    page.normalVerifyLayout.setVisibility(View.GONE);
                    page.mobileVerifyLayout.setVisibility(View.VISIBLE);
                    page.tipsText.setText(R.string.psdk_bind_phone_number_reason_bindphone);
                    page.securePhoneText.setText(phoneNumber);
                    // The page itself is the click listener for both the one-key text and the
                    // change-account text.
                    page.onKeyVerifyText.setOnClickListener(page);
                    page.onKeyVerifyText.setText(R.string.psdk_on_key_bind_phone_num);
                    page.changeAccountText.setText(R.string.psdk_bind_other_phone_num);
                    page.changeAccountText.setOnClickListener(page);
                    page.verifyManager.setProtocolText(page.host, page.protocolText);
                } else if (authType == 3) {
                    page.normalVerifyLayout.setVisibility(View.GONE);
                    page.mobileVerifyLayout.setVisibility(View.GONE);
                    View view = null;
                    // inflate runs only while forbiddenLayout still has a parent; otherwise view
                    // stays null and the forbid button gets no listener.
                    if (page.forbiddenLayout.getParent() != null) {
                        view = page.forbiddenLayout.inflate();
                    }
                    if (view != null) {
                        view.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new FinishClickListener(page));
                    }
                }
                // Every P00223 with an auth entity returns here, so types other than 10 and 3
                // change nothing and skip changeAccount.
                return;
            }
        }
        page.changeAccount();
    }

    @Override
    public void onCancel() {
        loadingView.dismissLoading();
        final BindPhoneNumberUI page = this.page;
        page.changeAccount();
    }
}
