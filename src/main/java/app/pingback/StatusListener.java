/*
 * Callback base class that StatusDispatcher calls with each dispatched status.
 */
package app.pingback;

public abstract class StatusListener {

    abstract public void onStatus(int status);
}
