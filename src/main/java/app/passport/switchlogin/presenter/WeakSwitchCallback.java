/*
 * Receives the result of the user-info fetch that ends an account switch. It reports to the panel
 * through a WeakReference, skipping each call once the panel is gone. Completion sends the
 * switchlgsc pingback and hides loading. Failure hides loading and calls onSwitchFailed.
 * Cancellation hides loading and shows the network-error toast.
 */
package app.passport.switchlogin.presenter;

import androidx.annotation.Nullable;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import passport.pingback.PassportStatistics;

import java.lang.ref.WeakReference;

public final class WeakSwitchCallback implements SimpleCallback {
    public final WeakReference<SwitchAccountCallback> viewRef;
    public WeakSwitchCallback(WeakReference<SwitchAccountCallback> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String msg) {
        SwitchAccountCallback callback = viewRef.get();
        if (callback != null) {
            callback.hideLoading();
        }
        callback = viewRef.get();
        if (callback != null) {
            callback.onSwitchFailed();
        }
    }

    @Override
    public void onComplete() {
        // This pingback is sent even when the panel has already been collected.
        PassportStatistics.sendAltActPingback("switchlgsc");
        SwitchAccountCallback callback = viewRef.get();
        if (callback != null) {
            callback.hideLoading();
        }
    }

    @Override
    public void onCancel() {
        SwitchAccountCallback callback = viewRef.get();
        if (callback != null) {
            callback.hideLoading();
        }
        callback = viewRef.get();
        if (callback != null) {
            callback.showToast(R.string.psdk_net_err);
        }
    }
}
