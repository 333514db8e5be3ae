/*
 * Cancel handler for the protocol dialog opened by SmsLoginFragment.loginWithPhone; it only
 * reports a cancel pingback under the host's page name.
 */
package passport.lite.ui;

import android.view.View;

import passport.pingback.PassportStatistics;

public class CancelClickListener implements View.OnClickListener {
    public final SmsLoginFragment host;

    public CancelClickListener(SmsLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendCancelPingback(host.getPageName());
    }
}
