/*
 * Callback with one no-argument method, signalled when some work completes.
 */
package app.api;

public interface DoneCallback {
        void onDone();
    }
