/*
 * Scheduled one minute after each QR image loads; it records a code-change pingback and replaces
 * the code through loadQrCode.
 */
package app.login;

import passport.pingback.PassportStatistics;

public class QrRefreshTask implements Runnable {
    public final QrLoginFragment fragment;

    public QrRefreshTask(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PassportStatistics.sendPassportPingback("psprt_qrcodechg", fragment.getStatName());
        fragment.loadQrCode();
    }
}
