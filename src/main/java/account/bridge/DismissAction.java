/*
 * Dismiss action for the success dialog that AccountApiImpl.reportError shows. On dismiss, if
 * DeviceSession holds a listener, its callback is told "0" and the activity finishes. Otherwise
 * page action 6009 is dispatched with the stored area code and phone.
 */
package account.bridge;

import android.content.DialogInterface;

import app.lite.ui.base.AnimatableLifecycleBase;
import app.lite.ui.base.BaseAccountActivity;
import passport.module.WxCallbackHolder;
import d.a.k.account.AccountTag;
import d.a.k.account.DeviceSession;
import app.common.text.util.BundleFactory;

import org.velreren.video.module.icommunication.Callback;

public final class DismissAction implements DialogInterface.OnDismissListener {
    public final AnimatableLifecycleBase activity;
    public final String phoneNumber;
    public final String areaCode;

    public DismissAction(AnimatableLifecycleBase activity, String phoneNumber, String areaCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A non-null listener is cast to WxCallbackHolder, so any other AccountTag stored there
        // throws. The activity finishes even when the callback is null.
        AccountTag listener = DeviceSession.Holder.instance.listener;
        if (listener != null) {
            Callback callback = ((WxCallbackHolder) listener).callback;
            if (callback != null) {
                callback.onSuccess("0");
            }
            activity.finish();
        } else {
            // With no listener, the activity is used as a BaseAccountActivity and stays open while
            // page action 6009 carries the area code and phone number.
            BaseAccountActivity account = activity;
            String phone = this.phoneNumber;
            account.dispatchPageAction(6009, true, true,
                    BundleFactory.bundleOf("areaCode", this.areaCode, "phoneNumber", phone));
        }
    }
}
