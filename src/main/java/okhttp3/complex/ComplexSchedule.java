/*
 * Starts tasks from a factory one interval apart and blocks until a task reports a non-null
 * result, all started tasks have reported, or the timeout passes. Worker tasks call setResult,
 * which counts completions, records the first non-null result and wakes the waiting scheduler.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;

/**
 * USE : 实现对请求的调度工作
 */
public class ComplexSchedule<Task extends Runnable, Result> {

    public static abstract class TaskFactory<Task extends Runnable> {
        public abstract Task create(boolean reuseConn, int connIndex);
    }

    private final long interval;//多少ms触发下一次任务
    private final long maxCount;//任务数上限
    private final long timeout;//全部任务结束超时

    /**
     * Stays 0 while tasks may still be started. It is then set to the number started, which turns
     * on the all-complete check.
     */
    private volatile int totalCount;
    private final AtomicReference<Result> winner = new AtomicReference<>();
    private final AtomicInteger completeCount = new AtomicInteger();
    private volatile boolean stopNewJob;
    private final TaskFactory factory;
    private final ComplexAssist assist;
    private volatile Task winnerTask;

    public Result getWinner() {
        return winner.get();
    }

    public Task getWinnerTask() {
        return winnerTask;
    }

    public ComplexSchedule(TaskFactory<Task> factory, ComplexAssist assist, Call call) {
        this.factory = factory;
        this.assist = assist;

        Request request = call.request();
        this.interval = assist.interval(request);
        this.maxCount = assist.maxCount(request);
        this.timeout = assist.complexTimeout(request);
    }

    public boolean isAllComplete() {
        int totalCount = this.totalCount;
        return totalCount > 0 && completeCount.get() >= totalCount;
    }

    /**
     * 阻塞等待首个结果或所有请求返回，请求结果在外部更新
     */
    public Result schedule() throws ComplexTimeoutException {
        // All three settings must be positive, otherwise scheduling refuses to start.
        if (interval <= 0 || maxCount <= 0 || timeout <= 0) {
            throw new IllegalArgumentException("invalid interval=" + interval
                    + " or maxCount=" + maxCount + " or timeout" + timeout);
        }

        long start = SystemClock.elapsedRealtime();
        int taskIdx = 0;
        boolean timeoutThrow = false;
        long cost = 0;
        while (true) {
            cost = SystemClock.elapsedRealtime() - start;
            if (cost > timeout) {
                timeoutThrow = true;
                break;
            }

            if (winner.get() != null) {
                break;
            }

            if (totalCount > 0) {
                if (completeCount.get() >= totalCount) {
                    break;
                }
            }

            // Only the first task is told to reuse a connection. For example, with interval 300
            // and maxCount 3, tasks start at about 0, 300 and 600 ms unless a result arrives
            // first.
            if (!stopNewJob && taskIdx < maxCount) {
                taskIdx++;
                Task task = (Task) factory.create(taskIdx == 1, taskIdx);
                assist.executeTask(task, taskIdx == 1, taskIdx);
            } else if (totalCount == 0) {
                // Once no more tasks will start, the count is fixed. The loop then rechecks
                // completion at once instead of waiting.
                totalCount = taskIdx;
                continue;
            }
            synchronized (this) {
                try {
                    // Wakes early when setResult calls notifyAll. An interrupt ends the loop and
                    // returns whatever winner exists, possibly null.
                    wait(interval);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (timeoutThrow) {
            throw new ComplexTimeoutException(timeout, cost);
        }
        synchronized (this) {
            return winner.get();
        }
    }

    public void setResult(Result result, Task task) {
        // Counted before the lock and including null results, so failed tasks still move the
        // all-complete check forward.
        completeCount.getAndIncrement();
        synchronized (this) {
            // Only the first non-null result wins, and later results are ignored.
            if (result != null && winner.compareAndSet(null, result)) {
                winnerTask = task;
            }
            notifyAll();
        }
    }

    public void stopNewJob() {
        stopNewJob = true;
    }
}
