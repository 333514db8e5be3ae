/*
 * Task that, when executed, adds its idle handler to the message queue of the thread running it,
 * but only while that handler's enabled flag is set.
 */
package app.task.idle;

import android.os.Looper;

import app.task.Task;

public class IdleAddTask extends Task {
    public final IdleScheduler.IdleTaskHandler idleHandler;
    public IdleAddTask(IdleScheduler scheduler, IdleScheduler.IdleTaskHandler idleTaskHandler) {
        super();
        idleHandler = idleTaskHandler;
    }
    @Override
    public void execute() {
        if (idleHandler.enabled) {
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }
}
