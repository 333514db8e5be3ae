/*
 * Runs one poll of the QR token's login state. The callback posts a new instance 2 seconds after
 * each failed poll.
 */
package app.passport.lite.ui;

import passport.module.PassportApiHelper;

public class QrCodePollTask implements Runnable {

	public final QrLoginFragment page;

	public final String token;

	public QrCodePollTask(QrLoginFragment page, String token) {
		this.page = page;
		this.token = token;
	}

	@Override
	public void run() {
		PassportApiHelper.checkQrTokenLogin(token, new QrLoginCallback(page, token));
	}
}
