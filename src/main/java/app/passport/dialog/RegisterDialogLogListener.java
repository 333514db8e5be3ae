/*
 * View click listener that only sends the cancel statistics pingback for the register dialog; it
 * closes nothing.
 */
package app.passport.dialog;

import android.view.View;

import passport.pingback.PassportStatistics;

/**
 * 发送注册dialog的取消统计
 */
public final class RegisterDialogLogListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        PassportStatistics.sendCancelPingback("reg_dialog");
    }
}
