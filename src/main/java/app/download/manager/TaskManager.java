/*
 * Contract for a component that holds download tasks keyed by string id and reports its overall
 * state. It controls the tasks in bulk through pause, resume and remove, and through concurrency,
 * priority and Wi-Fi-only settings.
 */
package app.download.manager;

import java.util.List;

import app.download.model.DownloadTask;

public interface TaskManager<B extends DownloadTask> {
    void addListener(TaskListener<B> taskListener);

    boolean addTasks(List<B> list);

    boolean containsTask(String taskId);

    List<B> getTasks();

    boolean isBusy();

    boolean isIdle();

    boolean isPaused();

    boolean isRunning();

    boolean isTaskActive(String taskId);

    void pauseAll();

    boolean removeTask(String taskId);

    boolean removeTasks(List<String> list);

    void resumeAll();

    void setMaxTasks(int maxTasks);

    void setPriority(int priority);

    void setWifiOnly(boolean wifiOnly);
}
