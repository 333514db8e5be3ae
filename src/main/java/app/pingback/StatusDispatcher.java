/*
 * Process-wide singleton that passes an integer status to each registered StatusListener.
 */
package app.pingback;

import java.util.ArrayList;
import java.util.List;

public class StatusDispatcher {
    public static final StatusDispatcher instance = new StatusDispatcher();
    public List<StatusListener> listeners = new ArrayList<>();

    public void dispatchStatus(int status) {
        // Listeners run in insertion order on the caller's thread.
        for (StatusListener listener: listeners)
        {
            listener.onStatus(status);
        }
    }
}
