/*
 * Holds a task manager built around a pool-backed service, that service's main-thread handler, and
 * a scheduler that refers back to this manager. schedule sends a task that has not started either
 * to a delayed post or straight to the scheduler. execute runs a task on the calling thread or
 * posts it to the main handler, depending on its thread mode and the current thread. The shared
 * instance is created when InstanceHolder is first initialised, and Holder exposes that same
 * object.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.task.config.TaskConfig;
import app.task.api.TaskService;

public class TaskManager {

    public Handler handler;

    public TaskScheduler dispatcher;

    public TaskService executor;

    /**
     * Only tasks with status 0 are handled. A delay of 0 or Integer.MAX_VALUE goes straight to the
     * scheduler, and the boolean tells it which of the two it was. Any other delay is recorded
     * first, then posted as a DelayedDispatch after that many milliseconds. Both paths clear
     * task.delay before handing the task on.
     */
    public void schedule(Task task) {
        TaskScheduler dispatcher = this.dispatcher;
        if (task.status == 0) {
            int delay = task.delay;
            if (delay != 0 && delay != Integer.MAX_VALUE) {
                task.delay = 0;
                dispatcher.recorder.record(task);
                // With flag 8 and dependencies, the task is registered under each large dependency
                // id, and registration can run its next step at once if that id has already
                // finished. Otherwise flag 2 is set instead.
                if ((task.flags & 8) > 0 && task.hasDependencies()) {
                    int[] ids = task.getDependencies();
                    if (ids != null) {
                        for (int id : ids) {
                            // only ids above this bound are tracked by the registry
                            if (id > 1342177280) {
                                TaskRegistry.register(task, id);
                            }
                        }
                    }
                } else {
                    task.flags |= 2;
                }
                dispatcher.handler.postDelayed(new DelayedDispatch(dispatcher, task), delay);
            } else {
                task.delay = 0;
                dispatcher.schedule(task, delay == Integer.MAX_VALUE);
            }
        }
    }

    /**
     * A null task is ignored. The wrapper runs on the calling thread for background mode, when the
     * caller is already on the main looper, or when the mode does not need the UI thread. Only a
     * UI-mode task called from another thread is posted to the main handler.
     */
    public void execute(Task task) {
        if (task == null) {
            return;
        }
        app.task.pool.TaskManager service = (app.task.pool.TaskManager) executor;
        TaskWrapper wrapper = TaskWrapper.wrap(task);
        ThreadMode2 threadMode = task.threadMode;
        if (threadMode == ThreadMode2.BACKGROUND_THREAD || Looper.myLooper() == Looper.getMainLooper() || !threadMode.isRunningInUIThread()) {
            wrapper.run();
        } else {
            service.mainHandler.post(wrapper);
        }
    }

    /**
     * Creates the shared config on the first call and returns that same object on later calls.
     */
    public static TaskConfig getConfig() {
        if (config == null)
            config = new TaskConfig();
        return config;
    }

    public static TaskConfig config;

    /**
     * The config is touched first. handler is the service's own main handler, so posts through
     * either one reach the same queue.
     */
    public TaskManager(IdleRunnable onIdle) {
        TaskManager.getConfig();
        app.task.pool.TaskManager service = new app.task.pool.TaskManager();
        executor = service;
        handler = service.mainHandler;
        dispatcher = new TaskScheduler(this);

    }

    /**
     * The single instance, under the name the schedulers use.
     */
    public static class Holder {
        public static final TaskManager INSTANCE = InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final TaskManager instance = new TaskManager(null);

        /**
         * The same instance.
         */
        public static final TaskManager INSTANCE = instance;
    }
}
