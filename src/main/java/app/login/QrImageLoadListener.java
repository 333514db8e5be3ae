/*
 * Fresco controller listener for one QR image request, tied to the token that built its URI. When
 * the image arrives, it starts the fragment's two timers on a new Handler. One is a one-minute
 * QrRefreshTask that loads a fresh code; the other is a two-second QrPollTask that asks whether
 * the token has been used. On failure it marks the code expired, so that a tap on the image
 * reloads it.
 */
package app.login;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.beat.R;

import app.authcheck.DebugLogBuffer;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class QrImageLoadListener extends BaseControllerListener {
    public final QrLoginFragment fragment;
    public final String imageId;

    public QrImageLoadListener(QrLoginFragment fragment, String imageId) {
        this.fragment = fragment;
        this.imageId = imageId;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The load can finish after the fragment is detached, so views and timers are left alone
        // then.
        if (!fragment.isAdded()) {
            return;
        }
        PassportHelper.logPassport("LoginByQRCodeUI", "onFinalImageSet success ,id is :" + id);
        QrLoginFragment.hideRefreshImage(fragment);
        if (fragment.showTipOnLoad) {
            fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            fragment.tipView.setVisibility(View.INVISIBLE);
        }
        // Storing a new Handler here keeps polling alive: cancelRefresh clears and nulls it, and
        // QrPollTask reposts itself only while the field is non-null.
        fragment.refreshHandler = new Handler();
        fragment.refreshHandler.postDelayed(new QrRefreshTask(fragment), 1000 * 60);
        if (null != fragment.refreshHandler) {
            fragment.refreshHandler.postDelayed(new QrPollTask(fragment, imageId), 2000);
        }
        if (fragment.firstShow) {
            PassportStatistics.sendPassportPingback("psprt_qrcode", fragment.getStatName());
            fragment.firstShow = false;
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Set before the isAdded check, so the expired flag is right even when the page has gone.
        fragment.qrExpired = true;
        if (!fragment.isAdded()) {
            return;
        }
        PassportHelper.logPassport("LoginByQRCodeUI", "onFinalImageSet failed : " + throwable);
        if (fragment.qrImageView != null) {
            fragment.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        }
        QrLoginFragment.hideRefreshImage(fragment);
        DebugLogBuffer.getInstance().append(throwable != null ? throwable.toString() : "nul");
    }
}
