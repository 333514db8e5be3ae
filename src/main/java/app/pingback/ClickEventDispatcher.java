/*
 * Process-wide singleton that calls onClick on every registered ClickListener, in list order, and
 * logs once after each call.
 */
package app.pingback;

import java.util.ArrayList;
import java.util.List;

import app.debuglog.DebugLog;

public class ClickEventDispatcher {
    public static final ClickEventDispatcher instance = new ClickEventDispatcher();
    public List<ClickListener> listeners = new ArrayList<>();

    public void dispatchClick() {
        // Adding or removing listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (ClickListener listener : listeners) {
            listener.onClick();
            DebugLog.infoObject("CustomWebViewClient", "nullreceive click event");
        }
    }
}
