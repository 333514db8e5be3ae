/*
 * Lets a tap on the QR image request a new code only once the code is marked expired; an accepted
 * tap sends a change pingback first.
 */
package app.passport.lite.ui;

import android.view.View;

import passport.pingback.PassportStatistics;

public class QrRefreshClickListener implements View.OnClickListener {

    public final QrLoginFragment fragment;

    public QrRefreshClickListener(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.qrExpired) {
            return;
        }

        PassportStatistics.sendPassportPingback("psprt_qrcodechg", "");
        fragment.refreshQrCode();
    }
}
