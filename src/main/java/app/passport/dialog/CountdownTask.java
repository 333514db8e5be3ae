/*
 * Timer task that ticks down the owner dialog's remaining seconds and reports each step to its
 * handler. It cancels itself when the count ends or the host activity is finishing.
 */
package app.passport.dialog;

import android.app.Activity;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    public final CountdownDialog owner;

    public CountdownTask(CountdownDialog dlg) {
        owner = dlg;
    }

    @Override
    public void run() {
        // stop once the host activity is gone
        if (owner.context == null || ((Activity) owner.context).isFinishing()) {
            this.cancel();
            return;
        }

        // The test reads the value before decrementing, so starting at 2 the runs send 0, 0 and
        // then -1.
        if (owner.remainingSeconds-- <= 0) {
            owner.handler.sendEmptyMessage(-1);
            this.cancel();
        } else {
            owner.handler.sendEmptyMessage(0);
        }
    }
}
