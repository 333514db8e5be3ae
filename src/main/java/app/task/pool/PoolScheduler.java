/*
 * Builds the low and normal worker pools over their queues and serves as the idle listener for
 * their workers. When a worker goes idle, it takes the first ready task meant for a background
 * thread from the shared TaskQueue, clears that task's lowest flag bit and schedules it.
 */
package app.task.pool;

import java.util.concurrent.atomic.AtomicInteger;

import app.task.Task;
import app.task.TaskManager;
import app.task.TaskUtil;
import app.task.queue.TaskQueue;

public final class PoolScheduler implements IdleListener {

  public final WorkQueue normalQueue;
  public final WorkQueue lowQueue;
  public AtomicInteger threadCounter;
  public WorkerPool lowPool;
  public WorkerPool normalPool;

  @Override
  public void onIdleStateChanged(boolean isIdle) {
    if(isIdle) {
      // An idle worker takes over a waiting task meant for a background thread
      Task idleTask = TaskQueue.getInstance().takeNextTask(true);
      if(idleTask!=null) {
        TaskUtil.checkReady();
        idleTask.flags &= ~1;
        TaskManager.Holder.INSTANCE.schedule(idleTask);
      }
    }
  }

  /**
   * normalOffset is half the core count but at least 3; for example, 8 cores give 4 and 4 cores
   * give 3.
   */
  public PoolScheduler(WorkQueue normalQueue, WorkQueue lowQueue, int coreCount) {
    int normalOffset = coreCount / 2;
    if(normalOffset < 3) normalOffset = 3;
    threadCounter = new AtomicInteger();
    lowPool = new WorkerPool(lowQueue, this, "tmn-", 5, 3, coreCount);
    normalPool = new WorkerPool(normalQueue, this, "tmh-", 10, 0, normalOffset);

    this.lowQueue = lowQueue;
    this.normalQueue = normalQueue;
  }

}
