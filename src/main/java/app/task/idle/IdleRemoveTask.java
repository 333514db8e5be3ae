/*
 * Task that, when executed, removes its idle handler from the message queue of whichever thread
 * runs it; the scheduler argument is unused.
 */
package app.task.idle;

import android.os.Looper;

import app.task.Task;

public class IdleRemoveTask extends Task {
    public final IdleScheduler.IdleTaskHandler idleHandler;

    public IdleRemoveTask(IdleScheduler scheduler, IdleScheduler.IdleTaskHandler idleTaskHandler) {
        super();
        idleHandler = idleTaskHandler;
    }
    @Override
    public void execute() {
        Looper.myQueue().removeIdleHandler(idleHandler);
    }
}
