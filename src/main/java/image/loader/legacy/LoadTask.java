/*
 * Base task for TaskExecutor: run does nothing by default, and getToken, which is the task itself
 * unless overridden, keys duplicate detection.
 */
package image.loader.legacy;

public abstract class LoadTask implements Runnable {

    @Override
    public void run() {
    }

    public abstract CacheValue<?> getResult();

    public abstract String getCacheKey();

    public abstract void deliver(CacheValue<?> getResult, boolean isAfterExecute);

    public Object getToken() {
        return this;
    }
}
