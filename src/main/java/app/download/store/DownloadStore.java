package app.download.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.download.callback.DownloadCallback;
import app.download.group.RemoteMessageCenter;
import app.download.queue.DownloadQueue;
import app.download.task.TaskExecutor;
import app.module.download.file.api.task.FileDownloader;
import app.module.download.file.core.downloader.base.AbstractFileDownloader;
import app.module.download.file.core.queue.UniversalDownloadQueue;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The download service's task store and controller: the queues (0 universal, 1 exclusive,
 * 2 serial), the tasks of all of them, and the status reports sent back to the clients through
 * the message center.
 */
public class DownloadStore {
    public final Context context;
    public final AbstractFileDownloader universalDownloader;
    public final AbstractFileDownloader exclusiveDownloader;
    public final AbstractFileDownloader serialDownloader;
    public final UniversalDownloadQueue<FileDownloadObject> universalQueue;
    public final UniversalDownloadQueue<FileDownloadObject> exclusiveQueue;
    public final UniversalDownloadQueue<FileDownloadObject> serialQueue;
    public final Map<Integer, DownloadQueue<FileDownloadObject>> queueMap = new HashMap<>();
    public final Map<Integer, DownloadListener> listenerMap = new HashMap<>();
    public DownloadListener universalListener;
    public DownloadListener exclusiveListener;
    public DownloadListener serialListener;
    public boolean inited;

    public DownloadStore(FileDownloader universal, FileDownloader exclusive, FileDownloader serial, Context context) {
        this.context = context;
        this.universalDownloader = (AbstractFileDownloader) universal;
        this.exclusiveDownloader = (AbstractFileDownloader) exclusive;
        this.serialDownloader = (AbstractFileDownloader) serial;
        this.universalQueue = universalDownloader.queue;
        this.exclusiveQueue = exclusiveDownloader.queue;
        this.serialQueue = serialDownloader.queue;
    }

    /** Every task of every queue. */
    public List<FileDownloadObject> getAllTasks() {
        List<FileDownloadObject> all = new ArrayList<>();
        all.addAll(universalQueue.tasks());
        all.addAll(exclusiveQueue.tasks());
        all.addAll(serialQueue.tasks());
        return all;
    }

    private UniversalDownloadQueue<FileDownloadObject> queueOf(String id) {
        for (UniversalDownloadQueue<FileDownloadObject> queue : new UniversalDownloadQueue[]{universalQueue, exclusiveQueue, serialQueue}) {
            if (queue.find(id) != null) {
                return queue;
            }
        }
        return null;
    }

    /** Adds the files not already known; a known one is started again if it stopped. */
    public void addTasks(List<FileDownloadObject> objects) {
        for (FileDownloadObject object : objects) {
            FileDownloadObject known = findTaskById(object.getId());
            if (known == null) {
                // No download switch is configured, so the universal downloader takes every file.
                universalDownloader.addTask(object);
            } else if (known.status == 0 || known.status == 3) {
                resume(known);
            }
        }
    }

    /** Starts a stopped task, stops a running one. */
    public void operateTask(FileDownloadObject object) {
        if (object == null) {
            return;
        }
        if (object.status == 1 || object.status == 4) {
            pause(object);
        } else {
            resume(object);
        }
    }

    public void deleteTasks(List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            UniversalDownloadQueue<FileDownloadObject> queue = queueOf(id);
            if (queue != null) {
                queue.remove(id);
            }
        }
    }

    /** Sends the tasks (of one group, or all with a null group) to the clients. */
    public void notifyCallbacks(String group) {
        ArrayList<FileDownloadObject> tasks = new ArrayList<>();
        for (FileDownloadObject task : getAllTasks()) {
            if (group == null || group.equals(task.getGroup())) {
                tasks.add(task);
            }
        }
        FileDownloadExBean bean = new FileDownloadExBean(1005);
        bean.downloadObjects = tasks;
        RemoteMessageCenter.getInstance().broadcast(bean);
    }

    public FileDownloadObject findTaskById(String id) {
        if (id == null) {
            return null;
        }
        UniversalDownloadQueue<FileDownloadObject> queue = queueOf(id);
        return queue == null ? null : queue.find(id).task;
    }

    public void resume(FileDownloadObject object) {
        UniversalDownloadQueue<FileDownloadObject> queue = queueOf(object.getId());
        if (queue != null) {
            TaskExecutor<FileDownloadObject> executor = queue.find(object.getId());
            if (executor.getStatus() == 3) {
                executor.setStatus(0);
            }
            queue.scheduler.schedule();
        }
    }

    public void pause(FileDownloadObject object) {
        UniversalDownloadQueue<FileDownloadObject> queue = queueOf(object.getId());
        if (queue != null) {
            queue.find(object.getId()).pause();
        }
    }

    /** Tells the clients each change of a task of one queue. */
    public class DownloadListener implements DownloadCallback<FileDownloadObject> {
        private void report(FileDownloadObject task) {
            FileDownloadExBean bean = new FileDownloadExBean(1002);
            bean.downloadObject = task;
            RemoteMessageCenter.getInstance().broadcast(bean);
        }

        @Override public void onStart() { }
        @Override public void onTaskAdded(FileDownloadObject task) { report(task); }
        @Override public void onTaskPaused(FileDownloadObject task) { report(task); }
        @Override public void onAllDone() { }
        @Override public void onCancelled() { }
        @Override public void onTaskResumed(FileDownloadObject task) { report(task); }
        @Override public void onRefresh() { }
        @Override public void onTaskRemoved(FileDownloadObject task) { report(task); }
        @Override public void onTaskFailed(FileDownloadObject task, String errorMsg) { report(task); }
        @Override public void onTaskProgress(FileDownloadObject task, long bytes) { report(task); }
        @Override public void onTaskCompleted(FileDownloadObject task) { report(task); }
        @Override public void onStorageFull(FileDownloadObject task) { report(task); }
    }
}
