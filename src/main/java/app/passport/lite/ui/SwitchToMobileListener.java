/*
 * Click handler on the QR page's mobile link; it starts mobile one-tap login through
 * MobileLoginHelper, passing the QR fragment and its activity.
 */
package app.passport.lite.ui;

import android.view.View;

import d.a.p.p.mobilelogin.MobileLoginHelper;

public class SwitchToMobileListener implements View.OnClickListener {

    public final QrLoginFragment fragment;

    public SwitchToMobileListener(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobileLoginHelper.loginWithPrefetch(fragment.activity, fragment);
    }
}
