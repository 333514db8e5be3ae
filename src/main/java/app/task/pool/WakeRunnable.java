/*
 * Runnable that wakes one thread waiting on the given LoadLevelPolicy's monitor, such as an idle
 * pool worker.
 */
package app.task.pool;

public class WakeRunnable implements Runnable {
  public final LoadLevelPolicy monitor;

  public WakeRunnable(LoadLevelPolicy monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    synchronized (monitor) {
      monitor.notify();
    }
  }
}
