/*
 * Dialog button handler that reports the click to statistics, then dismisses the dialog. A null
 * errorCode sends nothing, "P00117" sends a fixed passport pingback, and any other code is
 * reported with its source and "1/1".
 */
package app.passport.dialog;

import android.content.DialogInterface;

import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;

public final class ErrorCodeClickListener implements DialogInterface.OnClickListener {
    public final String errorCode;
    public final String source;

    public ErrorCodeClickListener(String errorCode, String source) {
        this.errorCode = errorCode;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.errorCode != null) {
            if ("P00117".equals(this.errorCode)) {
                PassportStatistics.sendPassportPingback("psprt_ok", "al_ronpwd");
            } else {
                PassportUtils.reportPsprtStat(this.source, this.errorCode, "1/1");
            }
        }
        // Dismissal happens for every code, after any reporting.
        dialog.dismiss();
    }
}
