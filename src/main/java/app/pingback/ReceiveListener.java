/*
 * Callback base class with a single abstract onReceive hook.
 */
package app.pingback;

public abstract class ReceiveListener {

    abstract public void onReceive();
}
