/*
 * Callback pair reporting that an action started or stopped.
 */
package app.player.floating;

public interface ActionListener {
    void onStart();
    void onStop();
}
