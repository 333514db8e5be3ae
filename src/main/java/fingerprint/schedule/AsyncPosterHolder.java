/*
 * Shared, replaceable poster for async work, a ThreadAsyncPoster by default.
 */
package fingerprint.schedule;

import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;

public class AsyncPosterHolder {
    public static IFingerPrintAsyncPost poster = new ThreadAsyncPoster();
}
