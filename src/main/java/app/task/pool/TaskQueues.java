/*
 * Holds a pool's three task stores, two priority heaps and one FIFO list, and decides which of two
 * candidate heads should run first.
 */
package app.task.pool;

import java.util.LinkedList;
import java.util.PriorityQueue;

import app.task.TaskManager;
import app.task.TaskWrapper;

public class TaskQueues {
  public TaskQueues() {

    if (TaskManager.getConfig() != null) {
      timeSliceFactor = 10;
    }
  }

  public int timeSliceFactor = 10;

  public final PriorityQueue<TaskWrapper> highTasks = new PriorityQueue<TaskWrapper>();
  public final LinkedList<TaskWrapper> fifoTasks = new LinkedList<>();
  public final PriorityQueue<TaskWrapper> lowTasks = new PriorityQueue<TaskWrapper>();

  public final TaskWrapper pickEarlier(TaskWrapper head, TaskWrapper lHead) {
    // The higher priority wins; every timeSliceFactor ms of earlier enqueueing counts as one priority step
    if(head == null) return lHead;
    if(lHead==null) return head;
    // For example, head has priority 5 at 1030 ms and lHead has priority 3 at 1000 ms: 30/10 + (3
    // − 5) = 1 > 0, so lHead wins; a sum of 0 keeps head.
    if((int) ((head.enqueueTime - lHead.enqueueTime) / timeSliceFactor) + (lHead.priority - head.priority) > 0) {
      head = lHead;
    }
    return head;
  }

  /**
   * Locks this object, the same monitor workers hold while polling, so the count matches a
   * consistent state.
   */
  public synchronized int totalSize() {
    return highTasks.size()+lowTasks.size()+fifoTasks.size();
  }
}
