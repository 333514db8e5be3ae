/*
 * Load callback: onResponse receives a stream with its length; fail receives the exception.
 */
package app.image.loader3;

import java.io.InputStream;

public interface ImageLoaderHooks {
    interface LoadHook {
        void onResponse(InputStream stream, int length);

        void fail(Exception e);
    }
}
