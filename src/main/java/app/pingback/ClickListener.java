/*
 * Callback base class that ClickEventDispatcher invokes once for each dispatched click.
 */
package app.pingback;

public abstract class ClickListener {

    abstract public void onClick();
}
