/*
 * Base for the tasks TaskExecutor deduplicates. By default each instance is its own key, and run
 * does nothing unless a subclass overrides it.
 */
package app.imageloader;

public abstract class LoadTask implements Runnable {

    /**
     * 获取任务key，用于判断类型，避免重复任务执行
     */
    public Object getKey() {
        return this;
    }

    public abstract String getCacheKey();


    public abstract CacheValue<?> getResult();

    public abstract void deliverResult(CacheValue<?> result, boolean immediately);

    @Override
    public void run() {
    }
}
