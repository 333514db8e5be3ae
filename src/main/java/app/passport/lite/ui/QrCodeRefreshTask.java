/*
 * Fires when the 60-second QR code lifetime ends: it logs a pingback and asks the fragment to load
 * a fresh code.
 */
package app.passport.lite.ui;

import passport.pingback.PassportStatistics;

public class QrCodeRefreshTask implements Runnable {

	public final QrLoginFragment page;

	public QrCodeRefreshTask(QrLoginFragment page) {
		this.page = page;
	}

	@Override
	public void run() {
		PassportStatistics.sendPassportPingback("psprt_qrcodechg", "");
		page.refreshQrCode();
	}
}
