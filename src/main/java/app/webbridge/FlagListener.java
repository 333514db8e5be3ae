/*
 * Listener with one callback that receives a boolean state value.
 */
package app.webbridge;

public interface FlagListener {
    void onStateChanged(boolean state);
}
