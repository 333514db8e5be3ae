/*
 * Handles the account environment check that PhoneVerifyCallback starts for the entrance page.
 * Both outcomes first hide the host's loading indicator. A result with level 3 blocks the flow
 * with the forbidden layout. Otherwise the returned token is stored in FingerprintManager2, and
 * authType 10 shows the one-tap mobile verify layout while any other value falls back to
 * resetLayout. A failed request also falls back to resetLayout.
 */
package app.modifypwd;

import android.view.View;

import com.iqiyi.beat.R;

import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import app.passport.model.CheckEnvResult;
import d.a.p.p.mobilelogin.MobileLoginHelper;

public class EntranceQueryCallback implements ResponseListener {

    public final ModifyPwdEntranceUI entrance;

    public EntranceQueryCallback(ModifyPwdEntranceUI entrance) {
        this.entrance = entrance;
    }

    @Override
    public void onSuccess(Object data) {
        // An argument that is not a CheckEnvResult would throw ClassCastException here.
        CheckEnvResult result = (CheckEnvResult) data;
        entrance.host.dismissLoading();
        if (result.level == 3) {
            // level 3: hide both verify layouts and show the forbidden layout
            entrance.normalVerifyLayout.setVisibility(View.GONE);
            entrance.mobileVerifyLayout.setVisibility(View.GONE);

            View rootView = null;
            // A ViewStub has a parent only until it is inflated. This inflates the forbidden
            // layout at most once; on a repeat call rootView stays null and the listener setup is
            // skipped.
            if (entrance.forbiddenStub.getParent() != null) {
                rootView = entrance.forbiddenStub.inflate();
            }
            if (rootView != null) {
                rootView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new ForbidClickListener(entrance));
            }
        } else {
            // The token is stored before the authType branch, so it is kept on both the one-tap
            // path and the normal-layout fallback.
            FingerprintManager2.getInstance().setToken(result.token);
            if (result.authType == 10) {
                // phoneNumber2 was set by PhoneVerifyCallback.onCancel before this request
                // started.
                String phone = entrance.phoneNumber2;
                MobileLoginHelper.reportPrefetchState();
                entrance.normalVerifyLayout.setVisibility(View.GONE);

                entrance.mobileVerifyLayout.setVisibility(View.VISIBLE);
                entrance.tipsText.setText(R.string.psdk_modify_pwd_entrance_text);
                entrance.secureNumberText.setText(phone);

                // Both buttons route to ModifyPwdEntranceUI.onClick, which tells them apart by
                // view id.
                entrance.onKeyVerifyButton.setOnClickListener(entrance);
                entrance.changeAccountButton.setOnClickListener(entrance);
                entrance.phoneVerifier.setProtocolText(entrance.host, entrance.protocolText);

            } else {
                entrance.resetLayout();
            }
        }
    }

    @Override
    public void onFailed(Object data) {
        entrance.host.dismissLoading();
        entrance.resetLayout();
    }
}
