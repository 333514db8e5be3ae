/*
 * Drives a GarraNixSmsDialog countdown: each tick formats the remaining milliseconds with
 * AppUtils.formatDuration and shows it with flag false, and on finish it cancels and clears the
 * dialog's countDownTimer field and sets empty text with flag true.
 */
package app.pay.idcheck;

import android.content.Context;
import android.os.CountDownTimer;

import app.util2.AppUtils;
import com.iqiyi.commoncashier.view.GarraNixSmsDialog;

public class SmsCountdownTimer extends CountDownTimer {
    public final GarraNixSmsDialog dialog;
    public final Context context;

    public SmsCountdownTimer(GarraNixSmsDialog dialog, long durationMs, long intervalMs, Context context) {
        super(durationMs, intervalMs);
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String countdownStr = AppUtils.formatDuration(context,millisUntilFinished);
        dialog.setTimerState(countdownStr, false);
    }

    @Override
    public void onFinish() {
        // Null-checked, so a field that is already cleared is skipped.
        if (dialog.countDownTimer != null) {
            dialog.countDownTimer.cancel();
            dialog.countDownTimer = null;
        }
        dialog.setTimerState("", true);
    }
}
