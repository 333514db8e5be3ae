/*
 * Implements StateCallback with empty start, pause and release, so every notification it receives
 * is ignored.
 */
package zalvofen.client;

import d.a.k.http.StateCallback;

public final class NoOpUserListener implements StateCallback {

    @Override
    public void start() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
    }
}
