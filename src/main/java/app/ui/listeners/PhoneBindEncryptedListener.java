/*
 * Click handler that sends a success pingback with source, then dispatches action 6104 on the
 * activity with the new-device phone number and area code from LoginState, flagged as needing
 * encryption.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import agent.response.LoginState;
import app.lite.ui.base.BaseAccountActivity;
import passport.pingback.PassportStatistics;

public final class PhoneBindEncryptedListener implements View.OnClickListener {

    public final BaseAccountActivity activity;
    public final String source;

    public PhoneBindEncryptedListener(String source, BaseAccountActivity activity) {
        this.source = source;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendSuccessPingback(source);
        LoginState deviceInfo = LoginState.Holder.INSTANCE;
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", deviceInfo.newDevicePhone);
        bundle.putString("areaCode", deviceInfo.newDeviceAreaCode);
        bundle.putBoolean("phone_need_encrypt", true);
        // activity must be non-null; there is no check here.
        activity.dispatchPageAction(6104, false, false, bundle);
    }
}
