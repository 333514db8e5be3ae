/*
 * Reacts to the QR code image load. On success it shows the tip, restarts a 60-second refresh
 * timer and starts login polling every 2 seconds; on failure it marks the code expired and shows a
 * placeholder image.
 */
package app.passport.lite.ui;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.beat.R;

import app.authcheck.DebugLogBuffer;
import passport.pingback.PassportStatistics;

public class QrCodeLoadListener extends BaseControllerListener {

	public final QrLoginFragment page;
	public final String token;

	public QrCodeLoadListener(QrLoginFragment page, String token) {
		this.page = page;
		this.token = token;
	}

	// Called once the QR code image has been shown
	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		// If the fragment is detached when the image arrives, no view is touched and no timer
		// starts.
		if (!page.isAdded()) {
			return;
		}
		QrLoginFragment.hideRefreshIcon(page);
		page.tipText.setVisibility(View.VISIBLE);

		// 二维码是60秒有效期
		if (page.timeoutHandler != null) {
			// Drops pending tasks of the previous code, so only one refresh and poll chain runs.
			page.timeoutHandler.removeCallbacksAndMessages(null);
		}
		page.timeoutHandler = new Handler();
		page.timeoutHandler.postDelayed(new QrCodeRefreshTask(page), 60 * 1000);

		if (page.timeoutHandler != null) {
			final Runnable checkTask = new QrCodePollTask(page, token);
			page.timeoutHandler.postDelayed(checkTask, 2 * 1000);
		}
		if(page.refreshEnabled) {
			PassportStatistics.sendPassportPingback("psprt_qrcode", "");
			page.refreshEnabled = false;
		}
	}

	// Called when the QR code image could not be loaded
	@Override
	public void onFailure(String id, Throwable throwable) {
		// Set before the attached check, so the code counts as expired even if the view is gone.
		page.qrExpired = true;
		if (!page.isAdded()) {
			return;
		}
		page.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
		QrLoginFragment.hideRefreshIcon(page);
		DebugLogBuffer.getInstance().append(throwable != null ? throwable.toString() : "nul");
	}
}
