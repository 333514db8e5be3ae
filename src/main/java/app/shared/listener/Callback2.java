/*
 * Empty interface, used here as the type of SharedSettings.callback.
 */
package app.shared.listener;

public interface Callback2 {
}
