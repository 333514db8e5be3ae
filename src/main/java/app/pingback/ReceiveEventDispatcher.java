/*
 * Process-wide singleton that holds a mutable list of ReceiveListener callbacks.
 */
package app.pingback;

import java.util.ArrayList;
import java.util.List;

public class ReceiveEventDispatcher {
    public static final ReceiveEventDispatcher instance = new ReceiveEventDispatcher();
    public List<ReceiveListener> listeners = new ArrayList<>();
}
