/*
 * Runnable that, when run, reports status -1 to the listener of a stored ImageLoaderImpl result
 * callback.
 */
package image.loader.legacy;

public class CallbackRunnable implements Runnable {
    public final ImageLoaderImpl.ResultCallback callback;

    public CallbackRunnable(ImageLoaderImpl.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        this.callback.listener.onStatus(-1);
    }
}
