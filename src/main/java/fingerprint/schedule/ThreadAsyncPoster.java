/*
 * Runs each posted runnable on a new thread started at once, with no pooling and no queue.
 */
package fingerprint.schedule;

import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;

public class ThreadAsyncPoster implements IFingerPrintAsyncPost {
    @Override
    public void asyncPostRunnable(Runnable runnable) {
        new Thread(runnable).start();
    }
}
