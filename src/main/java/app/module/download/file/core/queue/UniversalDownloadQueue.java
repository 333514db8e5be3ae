package app.module.download.file.core.queue;

import java.util.ArrayList;
import java.util.List;

import app.download.callback.DownloadCallback;
import app.download.queue.DownloadQueue;
import app.download.scheduler.DownloadScheduler;
import app.download.stats.DownloadStats;
import app.download.task.TaskExecutor;
import app.download.task.TaskInfo;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The queue of the universal downloader: its tasks run side by side, as many at a time as the
 * pool's core size. With auto-running off, added tasks wait until the queue is started.
 */
public class UniversalDownloadQueue<T extends FileDownloadObject> implements DownloadQueue<T> {
    public final String name;
    public final DownloadScheduler<T> scheduler;
    public boolean autoRunning = true;
    public boolean running;

    public UniversalDownloadQueue(DownloadStats poolConfig) {
        this("UniversalDownloadQueue", Math.max(1, poolConfig.corePoolSize));
    }

    protected UniversalDownloadQueue(String name, int maxRunning) {
        this.name = name;
        this.scheduler = new DownloadScheduler<>(maxRunning);
    }

    /** Queues a task with the executor that runs it; it starts now if the queue runs and has room. */
    public void add(TaskExecutor<T> executor) {
        TaskInfo<T> info = new TaskInfo<>(executor.getTaskId(), executor.getStatus());
        info.executor = executor;
        executor.observer = new DownloadScheduler.ExecutorObserver<>(scheduler);
        synchronized (scheduler) {
            scheduler.tasks.add(info);
        }
        if (running || autoRunning) {
            scheduler.schedule();
        }
    }

    public TaskExecutor<T> find(String id) {
        TaskInfo<T> info = scheduler.findTaskInfo(id);
        return info == null ? null : info.executor;
    }

    @SuppressWarnings("unchecked")
    public List<T> tasks() {
        List<T> result = new ArrayList<>();
        synchronized (scheduler) {
            for (TaskInfo<T> info : scheduler.tasks) {
                result.add((T) info.executor.task);
            }
        }
        return result;
    }

    /** Stops the task (if running) and takes it off the queue. */
    public boolean remove(String id) {
        TaskInfo<T> info = scheduler.findTaskInfo(id);
        if (info == null) {
            return false;
        }
        info.executor.abort();
        synchronized (scheduler) {
            scheduler.tasks.remove(info);
        }
        return true;
    }

    @Override
    public void start() {
        running = true;
        scheduler.schedule();
    }

    @Override
    public void stop() {
        running = false;
        for (T task : tasks()) {
            TaskExecutor<T> executor = find(task.getId());
            if (executor != null && (executor.getStatus() == 1 || executor.getStatus() == 4)) {
                executor.pause();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerListener(Object listener) {
        scheduler.callbacks.add((DownloadCallback<T>) listener);
    }

    @Override
    public void setAutoRunning(boolean autoRunning) {
        this.autoRunning = autoRunning;
    }
}
