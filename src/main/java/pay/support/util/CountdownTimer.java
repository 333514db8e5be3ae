/*
 * Runs one shared countdown that sends the remaining count to a Handler on every tick. All state
 * is static, so calling start again cancels and replaces the running timer.
 */
package pay.support.util;

import android.os.Handler;
import android.os.Message;

import fingerprint.check.BankCardLog;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    public static int remaining;
    public static TimerTask timerTask = null;
    private static Timer timer = null;

    public static void start(int startAfter, int intervalSecond, int repeatCount, Handler handler) {
        if (intervalSecond <= 0) {
            return;
        }

        remaining = repeatCount;

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. The Handler moves each message, with what
                // 4096 and the boxed count, onto its own looper.
                remaining--;
                Message msg = new Message();
                msg.what = 4096;
                msg.obj = remaining;

                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // Timer.schedule reads startAfter and intervalSecond as milliseconds. Nothing here stops
        // the task at zero; remaining keeps falling until cancel or another start.
        timer.schedule(timerTask, startAfter, intervalSecond);
    }

    /**
     * remaining is reset to 0 only when a task existed. Any exception is logged, not thrown.
     */
    public static void cancel() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                remaining = 0;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
    }
}
