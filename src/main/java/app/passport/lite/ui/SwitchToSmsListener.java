/*
 * Click handler on the QR page's SMS link; it opens SmsLoginFragment, without arguments, in the
 * fragment's activity.
 */
package app.passport.lite.ui;

import android.view.View;

import passport.lite.ui.SmsLoginFragment;

public class SwitchToSmsListener implements View.OnClickListener {

    public final QrLoginFragment fragment;

    public SwitchToSmsListener(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SmsLoginFragment.showWithoutArguments(fragment.activity);
    }
}
