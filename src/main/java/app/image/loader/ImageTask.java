/*
 * Base for tasks that TaskExecutor deduplicates by tag; the default tag is the task itself.
 */
package app.image.loader;

public abstract class ImageTask implements Runnable {

    public abstract String getKey();

    public Object getTag() {
        return this;
    }

    public abstract void deliver(ImageResult<?> imageResult, boolean isPending);

    public abstract ImageResult<?> getResult();

    @Override
    public void run() {
    }
}
