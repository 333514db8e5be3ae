/*
 * Handles the login button: it sends a click pingback built from the host's rseat and rpage
 * values, then starts mobile login with prefetch, passing the host.
 */
package app.passport.lite.ui;

import android.view.View;

import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.pingback.PassportStatistics;

public class StatsClickListener implements View.OnClickListener{
	public final AbsLitePasswordLoginUI host;

	public StatsClickListener(AbsLitePasswordLoginUI host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		PassportStatistics.sendAltPingbackDirect(host.getLoginClickRseat(), "Passport", host.getPageRpage());
		MobileLoginHelper.loginWithPrefetch(host.activity, host);
	}
}
