/*
 * Handles each QR login poll result. A failure schedules the next poll in 2 seconds. The response
 * code P01006 also switches the page to its scanned view and records the scan globally. A success
 * stops the refresh timer and logs in with the returned token.
 */
package app.passport.lite.ui;

import android.view.View;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.passport.util.ResponseListener;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class QrLoginCallback implements ResponseListener {

	public final QrLoginFragment page;

	public final String token;

	public QrLoginCallback(QrLoginFragment page, String token) {
		this.page = page;
		this.token = token;
	}

	@Override
	public void onFailed(Object response) {
		if (!page.isAdded()) {
			return;
		}
		if (response instanceof String) {
			String code = (String) response;
			if ("P01006".equals(code))
			{
				page.loadingView.setVisibility(View.GONE);
				page.scanSuccessView.setVisibility(View.VISIBLE);
				// The scan pingback is sent only on the first P01006 response while the flag is
				// set.
				if (page.showingScan) {
					page.showingScan = false;
					PassportStatistics.sendAltActPingback("");
				}
				LoginState.Holder.INSTANCE.qrScanned = true;
			}
		}
		// 每隔2s检查一次扫码情况
		if (page.timeoutHandler != null) {
			final Runnable checkTask = new QrCodePollTask(page, token);
			page.timeoutHandler.postDelayed(checkTask, 2 * 1000);
		}
	}

	@Override
	public void onSuccess(Object response) {
		String loginToken = (String) response;
		// Cancelled even when the fragment is detached, so no refresh fires after a success.
		page.cancelRefreshTimer();
		if (page.isAdded()) {
			page.activity.showLoading(
				page.activity.getString(R.string.psdk_loading_login), true);
			PassportHelper.loginWithCallback(loginToken, new QrLoginCallback2(page));
		}
	}
}
