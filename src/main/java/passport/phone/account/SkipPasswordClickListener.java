/*
 * Handles the skip button. It sends a skip pingback and marks the page skipped so its back handler
 * sends no back pingback. It then dispatches back, which runs SetPasswordUI's back-key flow.
 */
package passport.phone.account;

import android.view.View;

import passport.pingback.PassportStatistics;

public class SkipPasswordClickListener implements View.OnClickListener {
    public final SetPasswordUI host;

    @Override
    public void onClick(View view) {
        PassportStatistics.sendPassportPingback("skipsetpwd", host.getStatName());
        host.skipped = true;
        host.host.dispatchBack();
    }

    public SkipPasswordClickListener(SetPasswordUI host) {
        this.host = host;
    }
}
