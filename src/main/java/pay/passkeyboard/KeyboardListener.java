/*
 * Receives the keyboard popup's show, dismiss and input-action callbacks.
 */
package pay.passkeyboard;

public abstract class KeyboardListener {
    public abstract void onDismissed();

    public abstract void onInput(int action, Object key);

    public abstract void onShown();


}
