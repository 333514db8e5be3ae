/*
 * Empty interface for the queue objects that workers wait and are notified on.
 */
package app.task.pool;

public interface WorkQueue {
}
