/*
 * Static holder for one shared lock and one TaskQueueThread reference.
 */
package app.async.queue;

public class TaskQueueHolder {
    public static Object lock = new Object();
    public static TaskQueueThread queueThread;
}
