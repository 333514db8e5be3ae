/*
 * Dialog button handler that sends a statistic chosen by the stored service code, then dismisses
 * the dialog.
 */
package app.passport.dialog;

import android.content.DialogInterface;

import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;

/**
 * 根据service code发送统计
 */
public final class ServiceCodeClickListener implements DialogInterface.OnClickListener {
    public final String code;
    public final String source;

    public ServiceCodeClickListener(String code, String source) {
        this.code = code;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code != null) {
            // Code P00117 gets its own pingback; any other non-null code is reported with its
            // source and a fixed 1/1 marker, and a null code sends nothing but still dismisses.
            if ("P00117".equals(code)) {
                PassportStatistics.sendPassportPingback("psprt_ok", "al_ronpwd");
            } else {
                PassportUtils.reportPsprtStat(source, code, "1/1");
            }
        }
        dialog.dismiss();
    }
}
