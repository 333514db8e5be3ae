/*
 * Callback a pool worker uses to report entering or leaving its idle wait.
 */
package app.task.pool;

public interface IdleListener {
    void onIdleStateChanged(boolean isIdle);
}
