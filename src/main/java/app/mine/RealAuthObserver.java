/*
 * Handles a real-name verification result for AuthenticationFragment. It stops and hides the
 * loading spinner, records whether verification passed, and lets the fragment redraw through
 * updateState. It then either marks the shared user info as certified or resets the button text
 * and shows a failure toast.
 */
package app.mine;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.RealAuthenticationData;

import app.ui.util.CommonUtils;
import app.user.UserManager;

public final class RealAuthObserver<T> implements androidx.lifecycle.Observer {
    public final AuthenticationFragment fragment;

    public RealAuthObserver(AuthenticationFragment authenticationFragment) {
        this.fragment = authenticationFragment;
    }

    @Override
    public void onChanged(Object o) {
        RealAuthenticationData realAuthenticationData = (RealAuthenticationData) o;
        ((ImageView) this.fragment.getCachedView(R.id.send_loading)).clearAnimation();
        ImageView sendLoading = (ImageView) this.fragment.getCachedView(R.id.send_loading);
        Intrinsics.checkNotNullExpressionValue(sendLoading, "send_loading");
        sendLoading.setVisibility(View.GONE);
        AuthenticationFragment authenticationFragment = this.fragment;
        Intrinsics.checkNotNullExpressionValue(realAuthenticationData, "it");
        Integer status = realAuthenticationData.getStatus();
        // Only an explicit status of 0 counts as failed. Status 0 gives false, while 1, any other
        // number or a null status gives true.
        authenticationFragment.isRealVerify = status == null || status.intValue() != 0;
        this.fragment.updateState(realAuthenticationData);
        // On success, UserManager.userInfo certification becomes 1, which
        // MineFragment.bindUserInfo reads as certified. The early return skips the failure
        // handling.
        if (this.fragment.isRealVerify) {
            UserManager userManager = UserManager.INSTANCE;
            UserManager.userInfo.setCertification(1);
            return;
        }
        TextView authentication = (TextView) this.fragment.getCachedView(R.id.authentication);
        Intrinsics.checkNotNullExpressionValue(authentication, "authentication");
        authentication.setText(this.fragment.getString(R.string.beat_authentication));
        CommonUtils.showFragmentToast$default(this.fragment, R.string.verify_failed, 0, 2);
    }
}
