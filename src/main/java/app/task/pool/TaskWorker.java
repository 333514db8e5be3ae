/*
 * Pool thread that repeatedly takes the preferred task from its LoadLevelPolicy's queues and runs
 * it, or, when all of them are empty, reports idle and waits on the queue monitor until notified.
 * A worker allowed to time out ends its loop after an idle wait that outlasts idleTimeout. On exit
 * it compacts its pool's workers array to remove itself and lowers the pool's counts.
 */
package app.task.pool;

import app.debuglog.DebugLog;
import app.task.TaskUtil;
import app.task.TaskWrapper;

public class TaskWorker extends Thread {

  public boolean running;
  public int priority;
  public int idleTimeout;
  public IdleListener idleListener;

  public final WorkQueue queue;
  public WorkerPool pool;
  public boolean canTimeout;

  public void start() {
    // Set before the thread starts so the loop's first check already sees true.
    running = true;
    super.start();
  }

  public void run() {
    // Reports busy on start, before the first look at the queues.
    if(idleListener!=null) idleListener.onIdleStateChanged(false);
    while (running) {
      TaskWrapper head;
      TaskQueues queues = ((LoadLevelPolicy) queue).queues;
      synchronized (queues) {
        // Take whichever of the three queue heads the time-weighted priority prefers
        TaskWrapper hHead = queues.highTasks.isEmpty() ? null : queues.highTasks.peek();
        TaskWrapper lHead = queues.fifoTasks.isEmpty() ? null : queues.fifoTasks.peekFirst();
        // The high-heap head and the FIFO head are compared first, then the winner against the
        // low-heap head; ties keep the queue checked earlier.
        TaskWrapper earlier = queues.pickEarlier(hHead, lHead);
        if (earlier != null) {
          TaskWrapper picked = queues.pickEarlier(earlier, queues.lowTasks.isEmpty() ? null : queues.lowTasks.peek());
          if (picked == null) {
            head = null;
          } else if (picked == hHead) {
            head = queues.highTasks.poll();
          } else if (picked == lHead) {
            head = queues.fifoTasks.pollFirst();
          } else {
            head = queues.lowTasks.poll();
          }
        } else {
          // With the high and FIFO queues empty, this returns null when the low heap is empty too.
          head = queues.lowTasks.poll();
        }
      }
      if(head != null) {
        // Runs outside the queues lock so other workers can take tasks meanwhile.
        head.run();
      } else {
        if(idleListener!=null) idleListener.onIdleStateChanged(true);
        synchronized (queue) {
          try {
            TaskUtil.checkReady();
            long startTime = System.currentTimeMillis();
            // A timeout of 0, forced for workers that cannot time out, waits until notified.
            queue.wait(idleTimeout);
            TaskUtil.checkReady();
            // For example, with idleTimeout 5000, waking after 5001 ms ends the worker; an earlier
            // notify just loops back to the queues.
            long timeout = System.currentTimeMillis() - startTime;
            // A worker that may time out quits after waiting longer than its idle timeout
            if(canTimeout && timeout > idleTimeout) {
              running = false;
              break;
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        if(idleListener!=null) idleListener.onIdleStateChanged(false);
      }
    }

    DebugLog.debugArgs("TM_Thread", getName(), " on quit "+getId());
    // Under the pool lock, the remaining workers shift left in order and the tail is nulled; for
    // example, [A, this, B, null] becomes [A, B, null, null] with workerCount 2.
    synchronized (pool) {
      // 线程池化内部删除线程句柄
      int validIndex = 0;
      for (int i = 0; i < pool.maxWorkers; i++) {
        if (pool.workers[i] != this && pool.workers[i] != null) {
          if (validIndex != i) {
            pool.workers[validIndex] = pool.workers[i];
          }
          validIndex++;
        }
      }
      for (int i = validIndex; i < pool.maxWorkers; i++) {
        pool.workers[i] = null;
      }
      pool.workerCount = validIndex;
      pool.activeCount--;
      // Clamps activeCount so repeated exits never drive it below zero.
      if(pool.activeCount<0) pool.activeCount=0;
    }
  }

  public TaskWorker(WorkerPool workerPool, IdleListener idleListener, WorkQueue queue, String name, int priority, int index, int threadTimeout, boolean canTimeOut) {
    // The thread name joins prefix, priority and index; for example, "tmn-", 5 and 2 give tmn-5-2.
    super(name + priority + "-" + index);
    this.setPriority(priority);
    this.idleTimeout = threadTimeout;
    this.queue = queue;
    this.priority = priority;
    this.pool = workerPool;
    canTimeout = canTimeOut;
    this.idleListener = idleListener;
    if(!canTimeOut) idleTimeout = 0;
  }

}
