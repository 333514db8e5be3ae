/*
 * A single background thread takes QueuedTask items from the head of its queue and runs each one,
 * then posts the outcome to a main-looper Handler. The handler calls the task's listener with code
 * 0 on success or -1 when execute threw a RuntimeException, and clears the listener so a second
 * message for that task does nothing. Producers must add to queue and notify it while holding its
 * monitor, because the thread waits on that monitor when the queue is empty.
 */
package app.async.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

import framework.core.android.ui.account.page.ExceptionUtils;

public class TaskQueueThread extends Thread {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    QueuedTask task = (QueuedTask) msg.obj;
                    // Holding the task's lock keeps the call-then-clear pair together against
                    // other code locking the same task.
                    synchronized (task) {
                        if (task.listener != null) {
                            task.listener.onResult(0, null);
                            task.listener = null;
                        }
                    }
                    break;
                case 2:
                    task = (QueuedTask) msg.obj;
                    synchronized (task) {
                        if (task.listener != null) {
                            task.listener.onResult(-1, null);
                            task.listener = null;
                        }
                    }
                    break;
            }
        }
    };
    public Queue<QueuedTask> queue = new LinkedList<>();

    public TaskQueueThread() {
        super("AsyncTaskQueue");
    }

    @Override
    public void run() {
        try {
            while (true) {
                QueuedTask task;
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        // After waking, the loop rechecks the queue, so a spurious wakeup is
                        // harmless.
                        queue.wait();
                        continue;
                    } else {
                        task = queue.poll();
                    }
                }
                try {
                    task.execute();
                } catch (RuntimeException ex) {
                    ExceptionUtils.reportException(ex);
                    mainHandler.obtainMessage(2, task).sendToTarget();
                    continue;
                }
                // Drops any pending failure message for this task before posting success.
                mainHandler.removeMessages(2, task);
                mainHandler.obtainMessage(1, task).sendToTarget();
            }
        } catch (InterruptedException ex) {
            ExceptionUtils.reportException(ex);
            Thread.currentThread().interrupt();
        }
    }
}
