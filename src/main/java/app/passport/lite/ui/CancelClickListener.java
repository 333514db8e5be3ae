/*
 * Handles the cancel button of a tip shown by the password login UI: it logs a cancel pingback,
 * then closes the host activity.
 */
package app.passport.lite.ui;

import android.view.View;

import passport.pingback.PassportStatistics;

public class CancelClickListener implements View.OnClickListener{
	public final AbsLitePasswordLoginUI host;

	public CancelClickListener(AbsLitePasswordLoginUI host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// 发送Pingback
		PassportStatistics.sendPassportPingback("CoAttack_tip_cancel", "CoAttack_tip");
		host.activity.finish();
	}
}
