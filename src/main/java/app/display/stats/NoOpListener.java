/*
 * A Callback2 whose onFinished ignores completion.
 */
package app.display.stats;

import app.pingback3.Callback2;

public final class NoOpListener implements Callback2 {
    @Override
    public void onFinished() {
        // no-op
    }
}
