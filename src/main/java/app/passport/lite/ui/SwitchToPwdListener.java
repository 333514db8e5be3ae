/*
 * Click handler on the QR page's password link; it opens PhonePwdLoginFragment in the fragment's
 * activity.
 */
package app.passport.lite.ui;

import android.view.View;

public class SwitchToPwdListener implements View.OnClickListener {

    public final QrLoginFragment fragment;

    public SwitchToPwdListener(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhonePwdLoginFragment.launchPhonePwdLogin(fragment.activity);
    }
}
