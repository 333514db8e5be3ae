/*
 * Work queue that owns the three task queues a pool drains, and rates their combined size as a
 * load level from 0 to 3.
 */
package app.task.pool;

import android.os.Handler;

public class LoadLevelPolicy implements WorkQueue {

  public LoadLevelPolicy(Handler backHandler) {
    this.handler = backHandler;
  }

  public TaskQueues queues = new TaskQueues();

  public Handler handler;

  /**
   * Sizes map as follows: 0 gives 0, 1–2 give 1, 3–100 give 2, and above 100 gives 3.
   */
  public int getLoadLevel() {
    int loadLevel = 0;
    int size = queues.totalSize();
    if(size<1) loadLevel =  0;
    else if(size<3) loadLevel= 1;
    else if(size>100) loadLevel = 3;
    else loadLevel = 2;
    return loadLevel;
  }
}
