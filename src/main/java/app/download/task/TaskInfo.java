/*
 * Record pairing a task id and status with its executor and schedule detail; executors update its
 * status field.
 */
package app.download.task;

import app.download.model.DownloadTask;
import app.download.model.ScheduleBean;

public class TaskInfo<B extends DownloadTask> {
    public ScheduleBean detail;
    public TaskExecutor executor;
    public int status;
    public String taskId;

    public TaskInfo(String taskId, int status) {
        this.status = status;
        this.taskId = taskId;
    }
}
