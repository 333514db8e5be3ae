/*
 * Single-method callback; implementers perform their action when apply() is invoked.
 */
package app.ui.dialog;

public interface ApplyAction {
    void apply();
}
